package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.ResponseAnchor;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityFactory;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.entity.EntityInspector;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.TimeChangeEvent;
import com.ralnoro.analytics.simulation.schedule.TimeChangeListener;
import com.ralnoro.analytics.simulation.tracing.Tracer;
import com.ralnoro.analytics.simulation.tracing.TracerAdapter;
import com.ralnoro.analytics.simulation.tracing.TracerEvent;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.ExperimentViewer;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.ListSelectionModel;

/**
 * An <code>Experiment</code>
 * represents running a <code>SimModel</code> by the definition of a
 * design matrix.
 */
public class Experiment implements SimObject {
    private static boolean DEBUG = false;

    private static int _experimentCount;
    private static ResourceBundle _myResources =
        ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");

    private UUID _uuid;
    private String _name = "default";
    private Scheduler _scheduler = new Scheduler();
    private EntityFactory _entityFactory;
    private SimModel _model;
    private DesignMatrix _designMatrix;
    private Logger _logger;
    private Tracer _tracer;
    private Thread _GUIModeRunner;
    private DesignPoint _currentDesignPoint;
    private int _currentReplication;
    private int _totalReplicationCount = 0;
    private boolean _wasAborted, _wasResumed;
    /**
     * Extreme tie-breaking value, the opposite extreme from _finisher's. It sets how this event
     * orders against others due at the same time.
     */
    private SimEvent _starter = new SimEvent() {
        {
            setTieBreakingContext(new TieBreakingContext() {
                public double getTieBreakingValue() {
                    return Double.POSITIVE_INFINITY;
                }
            });
        }
        public void actions() {
        }
    };
    /**
     * Ends the run by terminating the scheduler when the design point's end time is reached.
     */
    private SimEvent _finisher = new SimEvent() {
        {
            setTieBreakingContext(new TieBreakingContext() {
                public double getTieBreakingValue() {
                    return Double.NEGATIVE_INFINITY;
                }
            });
        }
        public void actions() {
            _scheduler.terminate();
        }
    };
    private File _resultDir = new File("result");;
    private boolean _isInAugment;
    private ArrayList<ExperimentStateListener> _stateListeners =
        new ArrayList<ExperimentStateListener>(1);

    /**
     * Constructs an <code>Experiment</code> object from a
     * <code>SimModel</code>.
     */
    public Experiment(SimModel model) {
        this(null, model, null);
    }

    /**
     * Constructs an <code>Experiment</code> object from a name and a
     * <code>SimModel</code>.
     */
    public Experiment(String name, SimModel model) {
        this(name, model, null);
    }

    /**
     * Constructs an <code>Experiment</code> object from a name, a
     * <code>SimModel</code> and a <code>DesignMatrix</code>.
     */
    public Experiment(String name, SimModel model, DesignMatrix matrix) {
        setModel(model);

        // Unnamed experiments get "experiment 0", "experiment 1" and so on from a counter shared
        // by all instances.
        if (name == null) {
            name = "experiment " + String.valueOf(_experimentCount++);
        }
        _name = name;

        // With no matrix given, a fresh one with a single default point is created, so a current
        // design point exists from the start.
        if (matrix == null) {
            matrix = new DesignMatrix();
            matrix.addPoint();
        }
        _designMatrix = matrix;
        _designMatrix.setName(name);
        // A supplied empty matrix leaves the current point null until batchStart finds points.
        // getNumRuns, getStartTime and getEndTime need a current point.
        if (_designMatrix.getPointCount() > 0) {
            _currentDesignPoint = _designMatrix.getPoint(0);
        }
    }

    /**
     * Disposes this <code>Experiment</code> object.
     */
    public void dispose() {
        // Iterates over a copy because removing from the live list during iteration would throw
        // ConcurrentModificationException.
        for (ExperimentStateListener l : new ArrayList<ExperimentStateListener>(_stateListeners)) {
            removeExperimentStateListener(l);
        }

        if (_entityFactory != null) {
            _entityFactory.clear();
            _entityFactory = null;
        }
    }

    /**
     * Sets the <code>SimModel</code> object associated with this <code>Experiment</code> object.
     * @param model the <code>SimModel</code> to be set for this
     *        <code>Experiment</code> object.
     */
    public synchronized void setModel(SimModel model) {
        _model = model;
    }

    /**
     * Gets the <code>SimModel</code> object associated with this
     * <code>Experiment</code> object.
     * @return the <code>SimModel</code> object associated with this
     *        <code>Experiment</code> object
     */
    public SimModel getModel() {
        return _model;
    }

    /**
     * Gets the <code>DesignMatrix</code> object associated with this
     * <code>Experiment</code> object.
     * @return the <code>DesignMatrix</code> object associated with this
     *        <code>Experiment</code> object
     */
    public DesignMatrix getDesignMatrix() {
        return _designMatrix;
    }

    /**
     * Gets the current <code>DesignPoint</code> object associated with this
     * <code>Experiment</code> object.
     * @return the current <code>DesignPoint</code> object associated with this
     *        <code>Experiment</code> object
     */
    public DesignPoint getCurrentDesignPoint() {
        return _currentDesignPoint;
    }

    /**
     * Gets the index of the current replication.
     * <br><br><em>Note: This is the replication number
     * minus one!</em><br><br>
     * @return the index of the current replication of the
     *        current <code>DesignPoint</code> object associated
     *        with this <code>Experiment</code> object
     */
    public int getCurrentReplicationIndex() {
        return _currentReplication;
    }

    /**
     * Gets the <code>Logger</code> object associated with this
     * <code>Experiment</code> object.
     * @return the <code>Logger</code> object associated with this
     *        <code>Experiment</code> object
     */
    public Logger getLogger() {
        if (_logger == null) {
            // The random numeric suffix gives each experiment a logger separate from the others.
            // The handler added here turns SEVERE records into terminate().
            _logger = Logger.getLogger("com.ralnoro.qsim.logging.experiment"
                + String.valueOf((long) (Math.random() * 1.0e10)));
            _logger.addHandler(new MyLogHandler());
        }
        return _logger;
    }

    /**
     * Associates a <code>Logger</code> object with this
     * <code>Experiment</code> object.
     * @param logger the <code>Logger</code> object to be associated with this
     *        <code>Experiment</code> object.
     */
    public void setLogger(Logger logger) {
        _logger = logger;
    }

    /**
     * Gets the <code>Tracer</code> object associated with this
     * <code>Experiment</code> object.
     * @return the <code>Tracer</code> object associated with this
     *        <code>Experiment</code> object
     */
    public Tracer getTracer() {
        if (_tracer == null) {
            _tracer = new Tracer();
        }
        return _tracer;
    }

    /**
     * Associates a <code>Tracer</code> object with this
     * <code>Experiment</code> object.
     * @param tracer the <code>Tracer</code> object to be associated with this
     *        <code>Experiment</code> object.
     */
    public void setTracer(Tracer tracer) {
        // getTracer() creates a default tracer first if none exists. Passing the current tracer
        // changes nothing.
        if (getTracer() == tracer) {
            return;
        }

        _tracer = tracer;
    }

    /**
     * Sets a reference to a file representing the result directory.
     * @param resultDir a reference to a file
     *        representing the result directory of this
     *        <code>Experiment</code> object.
     */
    public void setResultDirectory(File resultDir) {
        _resultDir = resultDir;
    }

    /**
     * Gets a reference to a file representing the result directory.
     * @return a reference to a file representing the result directory of
     *        this <code>Experiment</code> object.
     */
    public File getResultDirectory() {
        return _resultDir;
    }

    /**
     * Sets the name of this object.
     * @param name the String name
     */
    public void setName(String name) {
        // The name and UUID are stored in the design matrix, not in this object.
        getDesignMatrix().setName(name);
    }

    // implements SimObject
    /**
     * Gets the name of this object.
     * @return this object's name
     */
    public String getName() {
        return getDesignMatrix().getName();
    }

    /**
     * Define the string representation of this <code>Experiment</code> object.
     * @return the name of this <code>Experiment</code> object
     */
    public String toString() {
        return getName();
    }

    /**
     * Sets the globally unique identification number (GUID) of this object.
     *
     * @param uuid a UUID
     */
    public void setUUID(UUID uuid) {
        getDesignMatrix().setUUID(uuid);
    }

    // implements SimObject
    /**
     * Gets the globally unique identification number (GUID) of this object.
     * @return this object's GUID
     */
    public UUID getUUID() {
        return getDesignMatrix().getUUID();
    }

    /**
     * Get the 'viewer' that is responsible for drawing the 'animation' of
     * this <code>Experiment</code> object.
     * @return the visual part of this experiment
     */
    public ExperimentViewer getViewer() {
        return null;
    }

    /**
     * Gets the number of replications for the current <code>DesignPoint</code>
     * object associated with this <code>Experiment</code> object.
     * @return number of replications for the current <code>DesignPoint</code>
     *        object
     */
    public final int getNumRuns() {
        return _currentDesignPoint.getNumReplicates();
    }

    /**
     * Gets simulation start time for the current <code>DesignPoint</code>
     * object associated with this <code>Experiment</code> object.
     * @return simulation start time for the current <code>DesignPoint</code>
     *        object
     */
    public final double getStartTime() {
        return _currentDesignPoint.getStartTime();
    }

    /**
     * Gets simulation end time for the current <code>DesignPoint</code>
     * object associated with this <code>Experiment</code> object.
     * @return simulation end time for the current <code>DesignPoint</code>
     *        object
     */
    public final double getEndTime() {
        return _currentDesignPoint.getEndTime();
    }

    /**
     * Gets the simulation clock time.
     * @return the simulation clock time
     */
    public final double getCurrentTime() {
        return _scheduler.getCurrentTime();
    }

    /**
     * Gets the <code>Scheduler</code> object associated with this
     * <code>Experiment</code> object.
     * @return the <code>Scheduler</code> object associated with this
     *        <code>Experiment</code> object
     */
    public final Scheduler getScheduler() {
        return _scheduler;
    }

    /**
     * Test if this <code>Experiment</code> object is in augment mode.
     * @return true if this <code>Experiment</code> object is in augment mode,
     *      otherwise false
     */
    public boolean isAugmenting() {
        return _isInAugment;
    }

    // to save reference to the old JMP GUI thread group
    private ThreadGroup _oldGUIThreadGroup = null;
    /**
     * Starts this <code>Experiment</code> object.
     * @param isAugment if true, to start this <code>Experiment</code> object in
     *        append mode; otherwise, to start in overwrite mode
     */
    public synchronized void start(boolean isAugment) {
        if (DEBUG) {
            System.out.println("----------- want to clear old GUIModeRunner --------- ");
        }

        // to clear the old JMP GUI if necessary
        if (_oldGUIThreadGroup != null && !_oldGUIThreadGroup.isDestroyed()) {
            if (DEBUG) {
                System.out.println("------- to clear old GUI thread group ------ ");
            }

            // to collect all available JMP client
            if (DEBUG) {
                System.out.println("to close old JMP clients, if any");
            }

            // Threads left from the previous run are interrupted, and any that are Closeable are
            // closed. Close failures are swallowed.
            _oldGUIThreadGroup.interrupt();

            // activeCount() is only an estimate, so the loop uses the count enumerate() actually
            // copied.
            Thread[] threads = new Thread[_oldGUIThreadGroup.activeCount()];
            int threadCount = _oldGUIThreadGroup.enumerate(threads);
            for (int i = 0; i < threadCount; i++) {
                if (threads[i] instanceof Closeable) {
                    try {
                        ((Closeable) threads[i]).close();
                    } catch (Exception ex) {
                    }
                }
            }

            _oldGUIThreadGroup = null;
        }

        final Runnable myRunnable;
        if (isAugment) {
            myRunnable = new Runnable() {
                public void run() {
                    batchStart(true);
                }
            };
        } else {
            myRunnable = new Runnable() {
                public void run() {
                    batchStart(false);
                }
            };
        }

        // create thread alive sign
        ThreadGroup GUIRunnerGroup =
            new ThreadGroup(String.valueOf(System.currentTimeMillis()));
        // Keeps a live thread in the runner's group until the runner ends or terminateImpl finds
        // it by name and interrupts it.
        final Thread aliveSign = new Thread(GUIRunnerGroup, "_sim_GUIModeRunner_alive_sign") {
            public void run() {
                synchronized (this) {
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        };
        // start alive sign thread immediately
        aliveSign.start();

        // create thread
        _GUIModeRunner = new Thread(GUIRunnerGroup, new Runnable() {
            public void run() {
                try {
                    myRunnable.run();
                } finally {
                    aliveSign.interrupt();
                }
            }
        });

        // start() returns at once. The runner then waits for this monitor until start() releases
        // it, because batchStart is synchronized.
        _GUIModeRunner.start();
    }

    /**
     * Starts this <code>Experiment</code> object in non-GUI mode.
     */
    public synchronized void batchStart() {
        batchStart(false);
    }

    /**
     * Starts this <code>Experiment</code> object in non-GUI mode.
     * @param isAugment if true, to start this <code>Experiment</code> object in
     *        append mode; otherwise, to start in overwrite mode
     */
    public synchronized void batchStart(boolean isAugment) {
        if (getModel() == null) {
            // With the default logger this SEVERE record already runs terminate() through
            // MyLogHandler. A logger set by setLogger() without that handler logs it without
            // stopping anything.
            getLogger().log(new SimLogRecord(Level.SEVERE,
                _myResources.getString("NoModel.error.message"),
                this));
            _wasAborted = true;
            return;
        }

        if (_designMatrix.getPointCount() <= 0) {
            getLogger().log(new SimLogRecord(Level.SEVERE,
                _myResources.getString("NoDesignPoint.error.message"),
                this));
            _wasAborted = true;
            return;
        }

        // Initialize entity factory
        _entityFactory = new EntityFactory(this);

        if (_model instanceof EntityTypeHolder) {
            Collection<EntityType> ets =
                ((EntityTypeHolder) _model).getEntityTypes();
            for (EntityType type : ets) {
                try {
                    // Each run registers clones, not the model's own EntityType instances. A
                    // failed clone aborts the run.
                    registerEntityType((EntityType) type.clone());
                } catch (CloneNotSupportedException ex) {
                    String msgPattern =
                        _myResources.getString("RecreateEntityType.error.message.fmt");
                    getLogger().log(new SimLogRecord(Level.SEVERE,
                        SimUtilities.formatString(msgPattern, type.getName()),
                        this));
                    _wasAborted = true;
                    return;
                }
            }
        }

        // Clears an abort left by an earlier terminate() so this run can proceed. The early-return
        // checks above run before this reset, so their aborts stay set.
        _wasAborted = false;

        // remove old result or create result directory
        resetResultDirectory(isAugment);
        // The directory step can abort, for example when a remote directory cannot be created.
        if (_wasAborted) {
            return;
        }

        // Add tracer listener
        _tracerAdapter = new MyTracerAdapter();
        // The time listener is attached only while tracing is enabled. The trace listener is
        // always added, so toggling the tracer later attaches or detaches the time listener.
        if (getTracer().isEnabled()) {
            getScheduler().addTimeChangeListener(_tracerAdapter);
        }
        getTracer().addTraceListener(_tracerAdapter);
        getTracer().reset();

        // Find factors and responses
        String[] factorNames = _designMatrix.getFactors();
        FactorAnchor[] factorAnchors = findFactorAnchors(factorNames);
        // null means the run is already aborted, a named factor has no anchor, or the model
        // exposes no factor anchors.
        if (factorAnchors == null) {
            _wasAborted = true;
            return;
        }

        String[] responseNames = _designMatrix.getResponses();
        ResponseAnchor[] responseAnchors =
            findResponseAnchors(responseNames);
        if (responseAnchors == null) {
            _wasAborted = true;
            return;
        }

        // Determines points to run
        ListSelectionModel lsm = _designMatrix.getPointSelectionModel();

        // Adjust selection
        int index0 = lsm.getMinSelectionIndex();
        int index1 = lsm.getMaxSelectionIndex();
        // With no valid selection, all points are selected. The loop below still skips unselected
        // indices inside the range, because the selection need not be contiguous.
        if (index0 < 0 || index1 < 0 || index1 < index0) {
            lsm.setSelectionInterval(0, _designMatrix.getPointCount() - 1);
            index0 = 0;
            index1 = _designMatrix.getPointCount() - 1;
        }
        _currentDesignPoint = _designMatrix.getPoint(index0);

        _isInAugment = isAugment;
        _totalReplicationCount = 0;
        // Counts replications started across all points of this run, including ones that later
        // abort.
        fireStateChanged(1);

        // Initialize the simulation model
        _model.init(this);
        // Records are cleared only after init and warm-up succeed. An abort there leaves the
        // previous response records in place.
        _model.warmUp();
        if (_wasAborted) {
            _model.terminate();
            return;
        }

        if (!isAugment) {
            // Overwrite mode drops earlier response records. Augment mode keeps them so completed
            // replicates can be skipped.
            _designMatrix.clearResponseRecords(true);
        }

        boolean isTerminated = false;
        for (int i = index0; !_wasAborted && i <= index1; i++) {

            // Make sure the design point will be run
            if (!lsm.isSelectedIndex(i)) {
                continue;
            }

            // Retrieve design points to run
            _currentDesignPoint = _designMatrix.getPoint(i);
            fireStateChanged(6);

            int replicationCount = _currentDesignPoint.getNumReplicates();
            for (int replicate = 0; replicate < replicationCount
                && !_wasAborted; replicate++) {
                _currentReplication = replicate;
                _totalReplicationCount++;

                _isInAugment = false;
                if (isAugment) {
                    // Check augment mode
                    String[] responses = _designMatrix.getResponses();
                    // A replicate is augmented, meaning not dispatched again, only if every
                    // response already has a non-NaN record for it. With no responses it is always
                    // rerun.
                    _isInAugment = responses.length > 0;
                    for (int r = 0; _isInAugment && r < responses.length; r++) {
                        if (Double.isNaN(_currentDesignPoint.getResponseRecord(
                                responses[r], replicate))) {
                            _isInAugment = false;
                        }
                    }
                }

                // Set factor values
                int f = 0;
                while (f < factorAnchors.length) {
                    Object value = "";
                    try {
                        value = _currentDesignPoint.getFactorValue(
                            factorAnchors[f].getName());
                        factorAnchors[f].pushFactorValue(value);
                        // f advances only after a successful push, so the catch block reports the
                        // anchor that failed. value stays "" when getFactorValue itself threw.
                        f++;
                    } catch (Exception ex) {
                        String msgPattern =
                            _myResources.getString("SetFactorValue.error.message.fmt");
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                            SimUtilities.formatString(msgPattern,
                                new Object[] {value,
                                    factorAnchors[f].getName()}),
                            this));
                        _wasAborted = true;
                        break;
                    }
                }
                if (_wasAborted) {
                    break;
                }

                fireStateChanged(10,
                    _currentReplication);

                _scheduler.reset();
                // Dispatching _starter alone, before preRun schedules anything, advances the clock
                // to the design point's start time. It is skipped when the reset clock already
                // equals it.
                if (_scheduler.getCurrentTime() != getStartTime()) {
                    _scheduler.schedule(_starter, getStartTime());
                    _scheduler.dispatch();
                }

                // Pre-run the model
                setResumed(true);
                _model.preRun();
                if (_wasAborted) {
                    break;
                }

                _entityFactory.clear();

                // Schedule global end event
                if (!Double.isInfinite(getEndTime())) {
                    try {
                        // The offset is taken from the clock, which _starter has moved to the
                        // start time. With start 10 and end 100 the finisher is scheduled 90 later
                        // and lands at 100.
                        _scheduler.schedule(_finisher,
                            getEndTime() - getStartTime());
                    } catch (Exception ex) {
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                            _myResources.getString("InvalidGlobalEndTime.error.message"),
                            this));
                        _wasAborted = true;
                    }
                }

                // Start running the simulation model
                fireStateChanged(11,
                    _currentReplication);
                _model.start();
                if (_wasAborted) {
                    break;
                }

                // Post-run the model
                if (_isInAugment) {
                    fireStateChanged(12,
                        _currentReplication);
                    _model.postRun();
                } else {
                    //-------------------- the simulation run -------
                    Thread.currentThread();
                    try {
                        _scheduler.dispatch();
                    } catch (Exception ex) {
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                            ex.getMessage(),
                            this));
                        _wasAborted = true;
                    }

                    // The following code is used when we must
                    // run the simulation in a GUI (we call this
                    // simulation as an 'embedded simulation').
                    // If we need to visualize the animation, we must
                    // make sure that the simulation thread has been paused.
                    while (_scheduler.isPaused()) {
                        // Pause the animation thread
                        if (!wasResumed()) {
                            // The runner holds this monitor for all of batchStart, and wait()
                            // releases it. That is how resume() and terminate() reach the runner
                            // while it is parked here.
                            synchronized (this) {
                                try {
                                    wait();
                                } catch (InterruptedException ex) {
                                    // Simply ignore it
                                }
                            }
                        }

                        // Resume the simulation thread
                        boolean isToResume = false;
                        // Locks the same object terminate() locks when a GUI runner exists. This
                        // keeps the terminated and aborted check from interleaving with
                        // terminateImpl's abort.
                        synchronized (_designMatrix) {
                            isTerminated = _scheduler.isTerminated();
                            isToResume = !isTerminated && !_wasAborted;
                        }

                        if (isToResume) {
                            _scheduler.resume();
                        }
                    } // end of while loop

                    isTerminated = _scheduler.isTerminated();
                    if ((_scheduler.isFinished() || isTerminated)
                        && !_wasAborted) {
                        fireStateChanged(12,
                            _currentReplication);

                        // Post-run
                        _model.postRun();

                        // Collect response values
                        for (int r = 0; r < responseAnchors.length; r++) {
                            Object responseValue;
                            try {
                                responseValue =
                                    responseAnchors[r].pullResponseValue();
                            } catch (Exception ex) {
                                String msgPattern =
                                    _myResources.getString("PullResponseValue.error.message.fmt");
                                getLogger().log(new SimLogRecord(Level.SEVERE,
                                    SimUtilities.formatString(msgPattern,
                                        responseNames[r]),
                                    this));
                                // A failed pull skips only this response. Its SEVERE log still
                                // runs terminate() through the default handler.
                                continue;
                            }

                            // Only numeric values are kept as per-replicate records. Any value,
                            // numeric or not, becomes the point's current value.
                            if (responseValue instanceof Number) {
                                _currentDesignPoint.setResponseRecord(responseNames[r],
                                    _currentReplication,
                                    ((Number) responseValue).doubleValue());
                            }

                            _currentDesignPoint.setResponseValue(responseNames[r],
                                responseValue);
                        }
                    } // END OF : if (_scheduler.isFinished()
                } // END OF : else in if (_isInAugment)
            } // END OF: for (int replicate = 0; ...

            if (!_wasAborted) {
                // Summarize responses
                for (int r = 0; r < responseNames.length; r++) {
                    double summary = _currentDesignPoint.summarizeResponseRecord(
                                         responseNames[r]);
                    if (!Double.isNaN(summary)) {
                        _currentDesignPoint.setResponseValue(responseNames[r],
                            summary);
                    }
                }
            }

            fireStateChanged(7);
        } // END OF: for (int i = index0 ...

        // && binds tighter than ||, so a scheduler that reports finished fires state 5 even after
        // an abort, while augment mode or termination fires it only if nothing aborted.
        if (_scheduler.isFinished()
            || (isAugment || isTerminated) && !_wasAborted) {
            fireStateChanged(5);
        }

        // Cleanup
        _model.terminate();
        // Normal end of a run. terminateImpl repeats this cleanup only if the runner ends without
        // reaching it.
        _entityFactory.clear();
        _entityFactory = null;
        getTracer().removeTraceListener(_tracerAdapter);
        getScheduler().removeTimeChangeListener(_tracerAdapter);
        _tracerAdapter = null;
    }

    /**
     * Pauses this <code>Experiment</code> object.
     */
    public void pause() {
        // Schedule to pause this experiment
        setResumed(false);
        if (_scheduler.isRunning()) {
            _scheduler.pause();
            fireStateChanged(2);
        }
        try {
            // notify() works only if the caller already holds this monitor. Otherwise the
            // exception is swallowed and no parked runner is woken here.
            this.notify();
        } catch (java.lang.IllegalMonitorStateException ex) {
            // Ignore it
        }
    }


    /**
     * Resumes this <code>Experiment</code> object.
     */
    public void resume() {
        // Schedule to resume this experiment
        fireStateChanged(3);
        setResumed(true);
        // Taking the lock blocks while the runner is inside batchStart outside wait(). The notify
        // lands only once the runner is parked in the pause loop or has left batchStart.
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Terminates this <code>Experiment</code> object.
     */
    public void terminate() {
        if (_GUIModeRunner != null) {
            synchronized (_designMatrix) {
                terminateImpl();
            }
        } else {
            terminateImpl();
        }
    }

    protected void terminateImpl() {
        // Read before abort(), so the branch below sees the paused state as it was when terminate
        // was requested.
        boolean wasPaused = _scheduler.isPaused();

        // Abort the simulation when it is in the running state
        _scheduler.abort();
        if (wasPaused && _GUIModeRunner != null) {
            // WAITING means the runner is parked in the pause loop's wait(). The interrupt wakes
            // it so it rechecks the aborted state.
            if (_GUIModeRunner.getState() == Thread.State.WAITING) {
                _GUIModeRunner.interrupt();
            } else if (_GUIModeRunner.getState() == Thread.State.TERMINATED) {
                // The runner ended without reaching batchStart's cleanup. A non-null factory marks
                // that, and the same check keeps the cleanup from running twice.
                if (_entityFactory != null) {
                    // to clean up if terminating is unnormal
                    _model.terminate();
                    _entityFactory.clear();
                    _entityFactory = null;
                }
            }
        }

        // Disconnect all animate thing and attachment
        if (_GUIModeRunner != null) {
            if (DEBUG) {
                System.out.println("to clear GUIModeRunner");
            }

            ThreadGroup tg = _GUIModeRunner.getThreadGroup();
            if (tg != null) {
                // to collect all available JMP client
                if (DEBUG) {
                    System.out.println("to close JMP clients, if any");
                }

                Thread[] threads = new Thread[tg.activeCount()];
                int threadCount = tg.enumerate(threads);
                for (int i = 0; i < threadCount; i++) {
                    if (!threads[i].isInterrupted()) {
                        String name = threads[i].getName();
                        // This name must match the alive-sign thread created in start().
                        // Interrupting it ends its wait() so the thread exits.
                        if ("_sim_GUIModeRunner_alive_sign".equals(name)) {
                            threads[i].interrupt();
                        } else if (threads[i] instanceof Closeable) {
                            try {
                                ((Closeable) threads[i]).close();
                            } catch (Exception ex) {
                                // ignore
                            }
                        }
                    }
                }
            }

            // to save this reference in order to force to clear it to avoid cross thread leak
            _oldGUIThreadGroup = tg;
            _GUIModeRunner = null;
        }

        fireStateChanged(4);
        // Set after state 4 is fired. Every loop and step in batchStart checks this flag and stops
        // at its next check.
        _wasAborted = true;

        getTracer().removeTraceListener(_tracerAdapter);
        getScheduler().removeTimeChangeListener(_tracerAdapter);
        _tracerAdapter = null;
    }

    protected boolean wasResumed() {
        return _wasResumed;
    }

    /**
     * Mirrors the flag into SimContext inverted, so ANIMATION_PAUSED is true exactly when not
     * resumed.
     */
    protected final void setResumed(boolean wasResumed) {
        _wasResumed = wasResumed;
        SimContext.put(SimContext.ANIMATION_PAUSED, !wasResumed);
    }

    /**
     * Adds an <code>ExperimentStateListener</code> to this
     * <code>Experiment</code> object.
     * @param l the <code>ExperimentStateListener</code> listener to add
     */
    public void addExperimentStateListener(ExperimentStateListener l) {
        if (!_stateListeners.contains(l)) {
            _stateListeners.add(l);
        }
    }

    /**
     * Removes an <code>ExperimentStateListener</code> from this
     * <code>Experiment</code> object.
     * @param l the <code>ExperimentStateListener</code> to remove
     */
    public void removeExperimentStateListener(ExperimentStateListener l) {
        _stateListeners.remove(l);
    }

    /**
     * Listeners run on the calling thread, which during a run is the runner thread.
     */
    protected void fireStateChanged(int eventType) {
        if (_stateListeners.size() == 0) {
            return;
        }
        ExperimentStateEvent e = new ExperimentStateEvent(this, eventType);
        for (int i = 0; i < _stateListeners.size(); i++) {
            ExperimentStateListener listener =
                _stateListeners.get(i);
            listener.stateChanged(e);
        }
    }

    protected void fireStateChanged(int eventType, int replication) {
        if (_stateListeners.size() == 0) {
            return;
        }
        ExperimentStateEvent e =
            new ExperimentStateEvent(this, eventType, new Integer(replication));
        for (int i = 0; i < _stateListeners.size(); i++) {
            ExperimentStateListener listener =
                _stateListeners.get(i);
            listener.stateChanged(e);
        }
    }

    /**
     * Used to register an instance of an <code>EntityType</code> class
     * to this <code>Experiment</code> object.
     * @param entityType an <code>EntityType</code> object
     * @see EntityType
     * @see EntityTypeHolder
     */
    public void registerEntityType(EntityType entityType) {
        _entityFactory.registerEntityType(entityType);
    }

    /**
     * Used to find an instance of an <code>EntityType</code> class by name
     * from this <code>Experiment</code> object.
     * @return an <code>EntityType</code> object
     * @see EntityType
     * @see EntityTypeHolder
     */
    public EntityType findEntityType(String name) {
        return _entityFactory.findEntityType(name);
    }

    /**
     * Used to create an <code>Entity</code> object from an
     * <code>EntityType</code> object.
     * @param type an <code>EntityType</code> object
     * @return an <code>Entity</code> object
     */
    public Entity createEntity(EntityType type) {
        return _entityFactory.createEntity(type);
    }

    /**
     * Used to create an <code>Entity</code> object with
     * the given type name.
     * @param typeName a String corresponding to the name of an entity type
     * @return an <code>Entity</code> object
     */
    public Entity createEntity(String typeName) {
        return _entityFactory.createEntity(typeName);
    }

    /**
     * Used to clone an <code>Entity</code> object.
     * @param e an <code>Entity</code> object to be cloned
     * @return an cloned <code>Entity</code> object
     * @see Entity
     */
    public Entity cloneEntity(Entity e) {
        return _entityFactory.cloneEntity(e);
    }

    /**
     * Used to find <code>Entity</code> objects with the given type name
     * which satisfy conditions specified by the argument <code>EntityInspector</code> object.
     * @param typeName a String specifying the name of an entity type
     * @param inspector an <code>EntityInspector</code> object specifying
     *        the conditions which the result <code>Entity</code> objects must
     *        satisfy
     * @return the list of <code>Entity</code> objects found
     * @see EntityInspector
     */
    public ArrayList<Entity> findEntity(String typeName, EntityInspector inspector) {
        return _entityFactory.findEntity(typeName, inspector);
    }

    /**
     * Used to dispose an <code>Entity</code> object.
     * <em>NOTE: Once an <code>Entity</code> object is disposed, it should be discarded
     * immediately by assigning a <code>null</code> value to the reference variable.
     * Use of a disposed entity may result in unpredictable behavior.
     * </em>
     * @param e the <code>Entity</code> object to disposed
     * @see Entity
     */
    public void disposeEntity(Entity e) {
        _entityFactory.disposeEntity(e);
    }

    /**
     * Used to create an EntityGroup
     * @param rule the search clause which the entities in this
     *        EntityGroups must meet
     * @param dynamic a boolean indicating whether this EntityGroups will
     *        keep track of entity creation and disposal events
     * @return an <code>EntityGroup</code> object
     * @see EntityGroup
     * @see SearchClause
     */
    public EntityGroup createEntityGroup(SearchClause rule, boolean dynamic) {
        return _entityFactory.createEntityGroup(rule, dynamic);
    }

    /**
     * Disposes the given EntityGroup
     * @see EntityGroup
     */
    public void disposeEntityGroup(EntityGroup group) {
        _entityFactory.disposeEntityGroup(group);
    }

    /**
     * Handles log message.
     */
    class MyLogHandler extends Handler {

        private String prefix = MyLogHandler.class .getName();

        public MyLogHandler() {
            LogManager manager = LogManager.getLogManager();
            String className = MyLogHandler.class .getName();

            // Default level is ALL
            this.setLevel(Level.ALL);

            // Get the level property.
            // If not found, ALL is assumed.
            String value;
            try {
                value = manager.getProperty(className + ".level");
                if (value != null) {
                    // An unparsable level property is ignored, and the handler stays at ALL.
                    this.setLevel(Level.parse(value));
                }
            } catch (IllegalArgumentException ex) {
                // Ignore it
            }

            value = manager.getProperty(className + ".prefix");
            if (value != null) {
                prefix = value;
            }

            // Set the formatter
            this.setFormatter(new SimpleFormatter());
        }

        // Override methods: publish()
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }

            // Levels above WARNING, in practice SEVERE, stop the experiment: each SEVERE record
            // sent to getLogger() calls terminate() on the logging thread before the log call
            // returns. WARNING itself does not stop it, and this handler writes no output.
            if (record.getLevel().intValue() > Level.WARNING.intValue()) {
                // Fatal error detected, terminate the experiment
                terminate();
            }
        }

        // Override methods: flush()
        public void flush() {
        }

        // Override methods: close()
        public void close() {
        }
    }

    class MyTracerAdapter extends TracerAdapter
        implements TimeChangeListener {
        private String _msgPattern =
            _myResources.getString("SimulationTime.trace.message.fmt");

        // Notifies the listener that the simulation time has changed.
        public void timeChanged(TimeChangeEvent e) {
            getTracer().clearTraceRecords();
            getTracer().trace(SimUtilities.formatString(_msgPattern,
                Double.valueOf(getCurrentTime())));
        }

        public void tracerToggled(TracerEvent e) {
            if (getTracer().isEnabled()) {
                getScheduler().addTimeChangeListener(this);
            } else {
                getScheduler().removeTimeChangeListener(this);
            }
        }
    }

    /**
     * batchStart replaces this adapter with a fresh one on each run. Cleanup and terminateImpl set
     * it back to null.
     */
    private MyTracerAdapter _tracerAdapter = new MyTracerAdapter();

    private FactorAnchor[] findFactorAnchors(String[] factorNames) {
        if (_wasAborted) {
            return null;
        }

        FactorAnchor[] factorAnchors = null;
        if (factorNames.length > 0) {
            Map<String, Object> anchorMap =
                DOEService.getFactorMap(_model);

            // A missing factor map is logged, and null is returned with no further lookups.
            if ((anchorMap == null) || anchorMap.isEmpty()) {
                getLogger().log(new SimLogRecord(Level.SEVERE,
                    _myResources.getString("NoFactorAnchorsForModel.error.message"),
                    this));
            } else {
                ArrayList<FactorAnchor> peeredAnchors = null;
                for (int i = 0; i < factorNames.length; i++) {
                    FactorAnchor anchor =
                        (FactorAnchor) anchorMap.get(factorNames[i]);
                    if (anchor == null) {
                        String msgPattern =
                            _myResources.getString("NoFactorAnchor.error.message.fmt");
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                            SimUtilities.formatString(msgPattern,
                                factorNames[i]),
                            this));

                        factorAnchors = null;
                        return factorAnchors;
                    }

                    // Once a peered factor anchor is found, collect all anchors in a list.
                    if (peeredAnchors != null || anchor.hasPeers()) {
                        if (peeredAnchors == null) {
                            peeredAnchors = new ArrayList<FactorAnchor>();

                            // Add those found anchors
                            for (int k = 0; k < i; k++) {
                                peeredAnchors.add(factorAnchors[k]);
                            }
                        }

                        // Add current factor anchor
                        peeredAnchors.add(anchor);

                        // Add all its peers
                        FactorAnchor nextPeer = anchor.getNextPeer();
                        // Peers form a ring. The walk stops on returning to the starting anchor,
                        // or on null for an open chain.
                        while (nextPeer != null && nextPeer != anchor) {
                            peeredAnchors.add(nextPeer);
                            nextPeer = nextPeer.getNextPeer();
                        }
                    } else {
                        if (factorAnchors == null) {
                            factorAnchors =
                                new FactorAnchor[factorNames.length];
                        }
                        factorAnchors[i] = anchor;
                    }
                }

                if (peeredAnchors != null) {
                    factorAnchors =
                        (FactorAnchor[]) peeredAnchors.toArray(new FactorAnchor[0]);
                }
            }

        } else {
            // No factor names gives an empty array rather than null, so the run continues.
            factorAnchors = new FactorAnchor[0];
        }

        return factorAnchors;
    }

    private ResponseAnchor[] findResponseAnchors(String[] responseNames) {
        if (_wasAborted) {
            return null;
        }

        ResponseAnchor[] responseAnchors = null;
        if (responseNames.length > 0) {
            Map<String, Object> anchorMap =
                DOEService.getResponseMap(_model);
            if ((anchorMap == null) || anchorMap.isEmpty()) {
                getLogger().log(new SimLogRecord(Level.SEVERE,
                    _myResources.getString("NoResponseAnchorsForModel.error.message"),
                    this));
            } else {
                // The array order matches responseNames, so anchor r and responseNames[r] refer to
                // the same response in batchStart.
                responseAnchors = new ResponseAnchor[responseNames.length];
                for (int i = 0; i < responseNames.length; i++) {
                    responseAnchors[i] =
                        (ResponseAnchor) anchorMap.get(responseNames[i]);
                    if (responseAnchors[i] == null) {
                        String msgPattern =
                            _myResources.getString("NoResponseAnchor.error.message.fmt");
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                            SimUtilities.formatString(msgPattern,
                                responseNames[i]),
                            this));
                        return responseAnchors = null;
                    }
                }
            }
        } else {
            responseAnchors = new ResponseAnchor[0];
        }
        return responseAnchors;
    }

    /**
     * Removes existing result directory and create a new one to save results.
     */
    private void resetResultDirectory(boolean isAugment) {
        BlockContainer hierarchicalModel = null;
        boolean toSaveToLocal = false, toSaveToRemote = false;

        // Only BlockContainer models are scanned. For any other model nothing is deleted or
        // created and the directory is not adjusted.
        if (getModel() instanceof BlockContainer) {
            hierarchicalModel = (BlockContainer) getModel();

            List<Block> resultBlocks =
                BlockUtilities.collectAllInstances(hierarchicalModel,
                    new Class[] {OutputFileAccess.class }, null);

            for (int i = 0; i < resultBlocks.size(); i++) {
                OutputFileAccess ofa =
                    (OutputFileAccess) resultBlocks.get(i);
                if (ofa.getAutomaticSave()) {
                    if (ofa instanceof
                        com.ralnoro.analytics.simulation.integration.SASServiceDependent) {

                        String hostAlias =
                            ((com.ralnoro.analytics.simulation.integration.SASServiceDependent) ofa).getServiceHostAlias();
                        // Auto-saving blocks whose host alias is "RemoteHost" save remotely. All
                        // others save locally.
                        if (hostAlias != null
                            && "RemoteHost".equals(hostAlias)) {
                            toSaveToRemote = true;
                        } else {
                            toSaveToLocal = true;
                        }
                    } else {
                        toSaveToLocal = true;
                    }

                    // Once both kinds are found, no further block can change either flag.
                    if (toSaveToLocal && toSaveToRemote) {
                        break;
                    }
                }
            }
        }

        // Clean up old result directory if it is not in augmentation mode
        if (!isAugment) {
            // In overwrite mode the local tree is deleted, including the directory itself. It is
            // then recreated below.
            if (toSaveToLocal) {
                deleteResultContents(getResultDirectory(), false);
            }
            if (toSaveToRemote) {
                deleteResultContents(getResultDirectory(), true);
            }
        }

        // Create result directory
        if (toSaveToLocal && !getResultDirectory().exists()) {
            // mkdir() creates only the last path element, so the parent must already exist.
            getResultDirectory().mkdir();
        }

        if (toSaveToRemote) {
            com.ralnoro.analytics.simulation.integration.ServiceCenter.ServiceTicket ticket =
                com.ralnoro.analytics.simulation.integration.ServiceCenter.requestServiceTicket("RemoteHost");

            // The ticket is always released in finally, whether or not the directory was created.
            try {
                com.ralnoro.analytics.simulation.integration.ServiceCenter.createDirectory(ticket,
                    getResultDirectory());
            } catch (java.io.IOException ex) {
                String msgPattern =
                    _myResources.getString("CreateRemoteDir.error.message.fmt");
                getLogger().log(new SimLogRecord(Level.SEVERE,
                    SimUtilities.formatString(msgPattern,
                        getResultDirectory().getPath()),
                    this));
                _wasAborted = true;
            } finally {
                com.ralnoro.analytics.simulation.integration.ServiceCenter.releaseServiceTicket(ticket);
            }
        }

        // Adjust result directory for hierarchical model
        if (hierarchicalModel != null) {
            BlockUtilities.adjustOutputDirectory(hierarchicalModel,
                getResultDirectory());
        }
    }

    private void deleteResultContents(File location, boolean isRemote) {
        if (!isRemote) {
            if (!location.exists()) {
                return;
            }

            // Children are deleted depth-first because File.delete() fails on a directory that is
            // not empty.
            if (location.isDirectory()) {
                File[] children = location.listFiles();
                for (int i = 0; i < children.length; i++) {
                    deleteResultContents(children[i], false);
                }
            }
            location.delete();
        } else {
            com.ralnoro.analytics.simulation.integration.ServiceCenter.ServiceTicket ticket =
                com.ralnoro.analytics.simulation.integration.ServiceCenter.requestServiceTicket("RemoteHost");

            try {
                com.ralnoro.analytics.simulation.integration.ServiceCenter.deleteDirectory(ticket,
                    location);
            } catch (java.io.IOException ex) {
                String errorMsg = ex.getMessage();
                // An error whose text starts with the bundle's server-lookup message is logged
                // unchanged. Any other error, or one with no message, is replaced by the pattern
                // naming the location.
                if ((errorMsg == null)
                    || !errorMsg.startsWith(_myResources.getString("FindRemoteSASServer.error.message"))) {

                    String msgPattern =
                        _myResources.getString("CreateDeleteDir.error.message.fmt");
                    errorMsg =
                            SimUtilities.formatString(msgPattern, location.getPath());
                }

                getLogger().log(new SimLogRecord(Level.SEVERE,
                    errorMsg,
                    this));
                _wasAborted = true;
            } finally {
                com.ralnoro.analytics.simulation.integration.ServiceCenter.releaseServiceTicket(ticket);
            }
        }
    }
}
