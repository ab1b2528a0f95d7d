package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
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
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.persistence.BasicModelReader;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import javax.swing.ListSelectionModel;

/**
 * Runs a <code>SimModel</code> over the design points and replications
 * described by a <code>DesignMatrix</code>, driving the simulation clock
 * through a <code>Scheduler</code> and reporting state changes to the
 * registered <code>ExperimentStateListener</code> instances.
 */
public class Experiment implements SimObject {
    /**
     * The record of replication range.
     */
    public static class ReplicationSelection {
        DesignPoint _targetPoint;
        private int _fromIndex;
        private int _toIndex = -1;

        public ReplicationSelection(DesignPoint targetPoint, int fromIndex,
                int toIndex) {
            _targetPoint = targetPoint;
            _fromIndex = fromIndex;
            _toIndex = toIndex;
        }

        public boolean isSelected(int replicationIndex) {

            // A negative upper bound selects every index; otherwise both bounds are inclusive, so
            // 3 to 5 selects 3, 4 and 5. && binds tighter than ||.
            return _toIndex < 0
                    || replicationIndex >= _fromIndex
                    && replicationIndex <= _toIndex;
        }
    }

    /**
     * A task that runs an experiment in batch mode and counts down a
     * latch when done.
     */
    public static class ExperimentTask implements Runnable {
        private Experiment _experiment;
        private CountDownLatch _doneSignal;

        public ExperimentTask(Experiment experiment, CountDownLatch doneSignal) {
            _experiment = experiment;
            _doneSignal = doneSignal;
        }

        @Override
        public void run() {
            long time0 = System.currentTimeMillis();
            if (DEBUG) {
                System.out.println("SimProjectTask starting:  "
                        + _experiment.getName() + " --- " + time0);
            }

            // Runs in augment mode, so replications whose records are already valid only get
            // postRun().
            _experiment.batchStart(true);

            long time1 = System.currentTimeMillis();
            if (DEBUG) {
                System.out.println("SimTask ended:  " + _experiment.getName()
                        + " --- " + (time1 - time0));
            }

            // The latch reference is cleared so that run() and terminate() together count down
            // only once.
            synchronized (this) {
                if (_doneSignal != null) {
                    _doneSignal.countDown();
                    _doneSignal = null;
                }
            }
        }

        public void terminate() {
            _experiment.terminate();
            synchronized (this) {
                if (_doneSignal != null) {
                    _doneSignal.countDown();
                    _doneSignal = null;
                }
            }
        }
    } // end of static inner ExperimentTask

    // ---------------------------------------------------
    // static members of this class
    // ---------------------------------------------------
    /**
     * A flag used for debugging.
     */
    private static boolean DEBUG = false;

    /**
     * The global counter used to name unnamed experiments.
     */
    private static int _experimentCount = 0;

    // ---------------------------------------------------
    // resource bundle
    // ---------------------------------------------------
    private static ResourceBundle _myResources = ResourceBundle
            .getBundle("com.ralnoro.analytics.simulation.Simulation");

    // ---------------------------------------------------
    // Instance members of this class
    // ---------------------------------------------------
    /**
     * A unique ID.
     */
    private UUID _uuid;

    /**
     * The name given at construction. By default, this name is
     * <code>"default"</code>.
     */
    private String _name = "default";

    /**
     * The time scheduler of the experiment.
     */
    private Scheduler _scheduler = new Scheduler();

    /**
     * The entity factory instance used by the experiment.
     */
    private EntityFactory _entityFactory;

    /**
     * The SimModel instance used by this experiment.
     */
    private SimModel _model;

    /**
     * The <code>DesignMatrix</code> instance used by this experiment.
     */
    private DesignMatrix _designMatrix;

    /**
     * The <code>Logger</code> instance used by this experiment.
     */
    private Logger _logger;

    /**
     * The <code>Tracer</code> instance used by this experiment.
     */
    private Tracer _tracer;

    /**
     * Thread which runs the GUI mode model.
     */
    private Thread _GUIModeRunner;

    /**
     * The current working `DesignPoint' of the experiment.
     */
    private DesignPoint _currentDesignPoint;

    /**
     * The current replication ID within the current design point.
     */
    private int _currentReplication;

    /**
     * The total replication count so far.
     */
    private int _totalReplicationCount = 0;

    /**
     * Indicates whether this instance was aborted or not.
     */
    private boolean _wasAborted;

    public boolean isAborted() {
        return _wasAborted;
    }

    /**
     * Indicates whether this instance was resumed or not.
     */
    private boolean _wasResumed;

    /**
     * Specifies to run this experiment in batch mode (true) or
     * GUI mode (false). Default is false.
     */
    private boolean isBatchMode = false;

    public void setBatchMode(boolean isBatchMode) {
        this.isBatchMode = isBatchMode;
    }

    public boolean isBatchMode() {
        return isBatchMode;
    }

    /**
     * An event used to advance the scheduler to the start time; it is
     * ordered after other events at the same time.
     */
    private SimEvent _starter = new SimEvent() {
        {
            // A tie value of positive infinity orders the starter after other events at the same
            // time; its actions are empty, so it only moves the clock.
            this.setTieBreakingContext(new TieBreakingContext() {
                public double getTieBreakingValue() {
                    return Double.POSITIVE_INFINITY;
                }
            });
        }

        @Override
        public void actions() {
        }
    };

    /**
     * An event with the highest priority in case the experiment
     * needs to finish at a specific time point.
     */
    private SimEvent _finisher = new SimEvent() {
        {   // tie breaking context
            // Negative infinity orders the finisher first among events at the same time.
            this.setTieBreakingContext(new TieBreakingContext() {
                public double getTieBreakingValue() {
                    return Double.NEGATIVE_INFINITY;
                }
            });
        }

        @Override
        public void actions() {
            _scheduler.terminate();
        }
    };

    /**
     * The result directory in which all output results will be recorded.
     * Default to "result" in current work directory.
     */
    private File _resultDir = new File("result");

    /**
     * Indicates whether this experiment is running in augment mode,
     * see {@link #isAugmenting()} for explanation.
     */
    private boolean _isInAugment;

    private AugmentAssistant _augmentAssistant = new AugmentAssistant() {
        public boolean isAugmenting() {
            return _isInAugment;
        }
    };

    // ---------------------------------------------------
    // EventListeners
    // ---------------------------------------------------
    /**
     * A list of the <code>ExperimentStateListener</code> instances
     * attached to this experiment. The initial capacity is 1.
     * @see com.ralnoro.analytics.simulation.ExperimentStateListener
     */
    private ArrayList<ExperimentStateListener> _stateListeners =
            new ArrayList<ExperimentStateListener>(1);

    // ---------------------------------------------------
    // Constructor and related
    // ---------------------------------------------------

    /**
     * Constructs an <code>Experiment</code> instance on the specified
     * algorithm <code>model</code> with default parameter settings.
     *
     * @param model the simulation model of this experiment.
     */
    public Experiment(SimModel model) {
        this(null, model, null);
    }

    /**
     * Constructs an <code>Experiment</code> instance with a specified
     * name, a specified algorithm <code>model</code> with default
     * parameter settings.
     *
     * @param name the name of this experiment.
     * @param model the simulation model of this experiment.
     */
    public Experiment(String name, SimModel model) {
        this(name, model, null);
    }

    /**
     * Constructs an <code>Experiment</code> instance with a specified
     * name, a specified algorithm <code>model</code>, and a specified
     * parameter settings, defined by the <code>design</code> matrix.
     * A <code>null</code> name is replaced by a generated one, and a
     * <code>null</code> matrix by a new matrix with a single point.
     *
     * @param name the name of this experiment.
     * @param model the simulation model of this experiment.
     * @param matrix the parameter settings of this experiment.
     */
    public Experiment(String name, SimModel model, DesignMatrix matrix) {
        // relational setup
        setModel(model);

        if (name == null) {
            // Only unnamed experiments take a number from the shared counter, giving "experiment
            // 0", then "experiment 1".
            name = "experiment " + String.valueOf(_experimentCount++);
        }
        _name = name;

        // set the design matrix
        if (matrix == null) {
            // user-space, the matrix and default point
            matrix = new DesignMatrix();
            matrix.addPoint(); // add a point
        }
        _designMatrix = matrix;
        // The matrix holds the name; getName() and setName() read and write it there, not in the
        // _name field.
        _designMatrix.setName(name);
        // A matrix without points leaves the current point null, while the time getters and
        // fireStateChanged(int) with listeners need one.
        if (_designMatrix.getPointCount() > 0) {
            _currentDesignPoint = _designMatrix.getPoint(0);
        }
    }

    /**
     * Disposes this experiment, and sets free the occupied memory.
     */
    public void dispose() {
        int i = 0;

        // 1. state change listener
        for (i = _stateListeners.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indices valid as each removal shrinks the list.
            removeExperimentStateListener(_stateListeners.get(i));
        }

        // 2. entity factory
        if (_entityFactory != null) {
            _entityFactory.clear();
            _entityFactory = null;
        }

        // 3. log handler
        if (_logger != null) {
            // Every handler is removed, including any added from outside, such as a child log
            // monitor.
            Handler[] handlers = _logger.getHandlers();
            for (i = 0; i < handlers.length; i++) {
                _logger.removeHandler(handlers[i]);
            }
            _logger = null;
        }
    }

    /**
     * Sets the model for this experiment. One and only one model can be
     * used in the same simulation experiment run. If a new model is
     * set, the older one is not terminated.
     *
     * <p>The model parameter can be <code>null</code>.
     *
     * @see #getModel()
     * @param model the simulation model applied to this experiment.
     */
    public synchronized void setModel(SimModel model) {
        _model = model;
    }

    /**
     * Gets the current model used by this experiment.
     *
     * @see #setModel(SimModel)
     * @return a model used by this experiment, or <code>null</code> if
     * no model applied.
     */
    public synchronized SimModel getModel() {
        return _model;
    }

    /**
     * Gets the <code>DesignMatrix</code> of this experiment.
     *
     * @return the DOE matrix of this experiment.
     */
    public DesignMatrix getDesignMatrix() {
        return _designMatrix;
    }

    /**
     * Gets the currently accessed design point. In multiple-threaded
     * environments, invoking this method may raise race condition. User
     * is advised to make <i>synchronized</i> access to this pointer in
     * this case.
     *
     * @see #getCurrentReplicationIndex()
     * @return the <code>DesignPoint</code> instance attached to the
     * simulator at the current running time.
     */
    public DesignPoint getCurrentDesignPoint() {
        return _currentDesignPoint;
    }

    /**
     * Gets the current repetition index within the current design point.
     * In multiple-threaded environments, invoking this method may raise
     * race condition. User is advised to make <i>synchronized</i> access
     * to this pointer in this case.
     *
     * @see #getCurrentDesignPoint()
     * @return the repetition index within the <code>DesignPoint</code>
     * instance attached to the simulator at the current running time.
     */
    public int getCurrentReplicationIndex() {
        return _currentReplication;
    }

    /**
     * Gets an available instance of <code>Logger</code>
     * for this experiment, creating one on first use.
     *
     * @see java.util.logging.Logger
     * @return a <code>Logger</code> available for this run
     */
    public Logger getLogger() {
        if (_logger == null) {
            // Logger.getLogger() returns the same logger for the same name; the millisecond and UUID
            // suffix is what separates the loggers of different experiments.
            _logger = Logger
                    .getLogger("com.ralnoro.qsim.logging.experiment"
                            + String.valueOf(System.currentTimeMillis())
                            + "-" + UUID.randomUUID());
            // This handler terminates the experiment on any record above WARNING.
            _logger.addHandler(new MyLogHandler());
        }
        return _logger;
    }

    /**
     * Sets the underlying <code>Logger</code> instance used by this run.
     *
     * @see #getLogger()
     * @param logger a logger instance.
     */
    public void setLogger(Logger logger) {
        _logger = logger;
    }

    /**
     * Gets an available instance of <code>Tracer</code>
     * for this experiment, creating one on first use.
     *
     * @see com.ralnoro.analytics.simulation.tracing.Tracer
     * @return a <code>Tracer</code> available for this run
     */
    public Tracer getTracer() {
        if (_tracer == null) {
            _tracer = new Tracer();
        }
        return _tracer;
    }

    /**
     * Sets the <code>Tracer</code> instance used by this run.
     *
     * @see #getTracer()
     * @param tracer a tracer instance.
     */
    public void setTracer(Tracer tracer) {
        // getTracer() first creates a default tracer if none is set; passing the current tracer
        // again changes nothing.
        if (getTracer() == tracer) {
            return;
        }
        _tracer = tracer;
    }

    /**
     * Specifies the directory for generated result data.
     *
     * @see OutputFileAccess
     * @see #getResultDirectory()
     * @param resultDir the result directory.
     */
    public void setResultDirectory(File resultDir) {
        _resultDir = resultDir;
    }

    /**
     * Gets the current result directory.
     *
     * @see #setResultDirectory(File)
     * @return the current result directory.
     */
    public File getResultDirectory() {
        return _resultDir;
    }

    // ---------------------------------------------------
    // -- name and ID
    // ---------------------------------------------------
    /**
     * Resets the name for this simulation experiment, stored in its
     * design matrix.
     *
     * @see #getName()
     * @param name the name of this experiment.
     */
    public void setName(String name) {
        getDesignMatrix().setName(name);
    }

    /**
     * Gets the name of this simulation experiment.
     *
     * @see #toString()
     * @see #setName(String)
     * @return the name of this experiment.
     */
    public String getName() {
        return getDesignMatrix().getName();
    }

    /**
     * Returns the name of this experiment.
     *
     * @return the name of this experiment.
     */
    public String toString() {
        return getName();
    }

    /**
     * Sets the ID for this experiment.
     *
     * @param uuid an UUID instance.
     */
    public void setUUID(UUID uuid) {
        getDesignMatrix().setUUID(uuid);
    }

    /**
     * Gets the ID of this experiment, stored in its design matrix.
     *
     * @return the ID of this experiment.
     */
    public UUID getUUID() {
        return getDesignMatrix().getUUID();
    }

    /**
     * No viewer is associated with this experiment.
     *
     * @see com.ralnoro.analytics.simulation.visual.ExperimentViewer
     * @return <code>null</code>.
     */
    public ExperimentViewer getViewer() {
        return null;
    }

    // ---------------------------------------------------
    // -- time planning
    // ---------------------------------------------------
    /**
     * Gets the total number of simulation runs for this simulation
     * experiment.
     *
     * @return the total number of simulation runs.
     */
    public final int getNumRuns() {
        // Counts the replicates of the current point only, not those of the whole matrix.
        return _currentDesignPoint.getNumReplicates();
    }

    /**
     * Gets the start time for the simulation experiment.
     *
     * @return the start time for the simulation experiment.
     */
    public final double getStartTime() {
        return _currentDesignPoint.getStartTime();
    }

    /**
     * Gets the ending time for the simulation experiment.
     *
     * @return the ending time for the simulation experiment.
     */
    public final double getEndTime() {
        return _currentDesignPoint.getEndTime();
    }

    /**
     * Gets the current simulation time of this <code>Experiment</code>.
     *
     * @see #getStartTime()
     * @see #getEndTime()
     * @return the current simulation time or <em>time-stamp</em>.
     */
    public final double getCurrentTime() {
        return _scheduler.getCurrentTime();
    }

    /**
     * Gets the scheduler for the experiment.
     *
     * @see #getCurrentTime()
     * @return the scheduler for the experiment.
     */
    public final Scheduler getScheduler() {
        return _scheduler;
    }

    // ---------------------------------------------------
    // -- run management
    // ---------------------------------------------------

    /**
     * Indicates whether this experiment is running in <i>augmenting</i>
     * mode. While the experiment is not simulating, the answer comes from
     * the augment assistant, see {@link #setAugmentAssistant(AugmentAssistant)};
     * otherwise it tells whether the current replication is being augmented.
     *
     * @return the augmenting indicator.
     */
    public boolean isAugmenting() {
        // While no run is active, the assistant decides; during a run, the answer is whether the
        // current replication only gets postRun().
        if (!isSimulating() && getAugmentAssistant() != null) {
            return getAugmentAssistant().isAugmenting();
        }
        return _isInAugment;
    }

    /**
     * Indicates whether this experiment is simulating or not. A simulating
     * experiment holds an active <code>EntityFactory</code> which generates
     * the <code>Entity</code> instances.
     * @return a boolean.
     */
    public boolean isSimulating() {
        // True from the factory's creation in batchStart until the run ends or a terminate cleans
        // it up.
        return _entityFactory != null;
    }

    private ThreadGroup _oldGUIThreadGroup = null;

    /**
     * Starts this experiment. Outside the simulation studio the run
     * happens on the current thread; inside it, on a new thread.
     *
     * @param isAugment  true to run the replications that did not satisfied the
     * post-run logic; false to discard existing replications and run a complete
     * new set.
     */
    public synchronized void start(boolean isAugment) {
        // The run goes to its own thread only when a "SimulationStudio" entry is in the context;
        // otherwise it blocks the caller.
        boolean isGUI = SimContext.get("SimulationStudio") != null;
        if (!isGUI) {
            batchStart(isAugment);
            return;
        }

        if (DEBUG) {
            System.out.println("----------- want to clear old GUIModeRunner --------- ");
        }
        // Threads left in the previous run's group are interrupted and, if Closeable, closed;
        // close errors are ignored.
        if (_oldGUIThreadGroup != null && !_oldGUIThreadGroup.isDestroyed()) {
            if (DEBUG) {
                System.out.println("------- to clear old GUI thread group ------ ");
                System.out.println("to close old JMP clients, if any");
            }
            _oldGUIThreadGroup.interrupt();
            Thread[] threads = new Thread[_oldGUIThreadGroup.activeCount()];
            int threadCount = _oldGUIThreadGroup.enumerate(threads);
            for (int i = 0; i < threadCount; i++) {
                if (threads[i] instanceof Closeable) {
                    try {
                        ((Closeable) threads[i]).close();
                    }
                    catch (Exception ex) {
                    }
                }
            }

            _oldGUIThreadGroup = null;
        }

        ThreadGroup GUIRunnerGroup = new ThreadGroup(String.valueOf(System.
                currentTimeMillis()));

        // Does nothing but wait. It ends when interrupted; on any other wake-up it ends only if the
        // experiment has been aborted, otherwise it waits again. terminateImpl() finds it by this name.
        final Thread aliveSign = new Thread(GUIRunnerGroup, "_sim_GUIModeRunner_alive_sign") {
            public void run() {
                synchronized (this) {
                    while (!_wasAborted) {
                        try {
                            if (DEBUG) {
                                System.out.println("Experiment:aliveSign:run() " +
                                                   Thread.currentThread().
                                                   getName() +
                                                   " isInterrupted = " +
                                                   Thread.currentThread().
                                                   isInterrupted());
                            }
                            wait();
                        }
                        catch (InterruptedException e) {
                            // Set free itself.
                            return;
                        }
                    }
                }
            }
        };
        aliveSign.start();

        Runnable myRunnable = new Runnable() {
            public void run() {
                if (DEBUG) {
                    System.out.println("Experiment:GUIRunnerGroup:run() " +
                                       Thread.currentThread().getName() +
                                       " isInterrupted = " +
                                       Thread.currentThread().isInterrupted());
                }
                try {
                    // The new thread can enter the synchronized batchStart only after start()
                    // returns and releases the experiment monitor.
                    batchStart(isAugment);
                }
                finally {
                    // In finally, so the alive-sign thread is set free even when the run throws.
                    aliveSign.interrupt();
                }
            }
        };

        // A non-null runner makes terminate() take the matrix lock.
        _GUIModeRunner = new Thread(GUIRunnerGroup, myRunnable);
        _GUIModeRunner.start();
    }

    private void releaseEntityFactory() {
        _entityFactory.clear();
        _entityFactory = null;
    }

    public synchronized void batchStart() {
        batchStart(false);
    }

    /**
     * Runs this experiment on the current thread: every selected design
     * point is run for its number of replications, and the response values
     * are collected after each replication and summarized per point.
     *
     * @param isAugment true to run only the replications whose records
     * are not yet valid; false to discard existing records.
     */
    public synchronized void batchStart(boolean isAugment) {
        // -------------------------------------------
        // X. prepare the environment
        // -------------------------------------------
        setBatchMode(true);

        //
        // 0. do we have a simulation model?
        //
        if (getModel() == null) {
            // With the logger from getLogger(), every SEVERE record also reaches MyLogHandler,
            // which calls terminate(). The same holds for every SEVERE record logged in this
            // method.
            getLogger().
                    log(new SimLogRecord(Level.SEVERE,
                                         _myResources.getString("NoModel.error.message"),
                                         this));
            _wasAborted = true;
            return;
        }
        else if (_designMatrix.getPointCount() <= 0) {
            getLogger().log(new SimLogRecord(Level.SEVERE,
                    _myResources.getString("NoDesignPoint.error.message"),
                    this));
            _wasAborted = true;
            return;
        }

        // 1. create the entity factory
        _entityFactory = new EntityFactory(this);

        // 2. holding new entity type
        if (_model instanceof EntityTypeHolder) {
            Collection<EntityType> ets =
                    ((EntityTypeHolder) _model).getEntityTypes();
            for (EntityType type : ets) {
                try {
                    // registerEntityType() goes through the factory created just above; the
                    // factory registers clones, not the model's own instances.
                    registerEntityType(type.clone());
                }
                catch (CloneNotSupportedException e) {
                    String msgPattern = _myResources.getString(
                            "RecreateEntityType.error.message.fmt");
                    getLogger().log(new SimLogRecord(Level.SEVERE,
                            SimUtilities.formatString(msgPattern, type.getName()),
                            this));
                    _wasAborted = true;
                    releaseEntityFactory();
                    return;
                }
            }
        }

        // Run preparation:
        _wasAborted = false;

        // build result directory
        resetResultDirectory(isAugment);
        // The abort flag was cleared just above, so this sees only a failure of
        // resetResultDirectory() to prepare the remote directory. The earlier checks return with
        // the flag still set.
        if (_wasAborted) {
            releaseEntityFactory();
            return;
        }

        // for default tracer
        _tracerAdapter = new MyTracerAdapter();
        // A new adapter is made for each run. It listens for time changes only while the tracer is
        // enabled; tracerToggled() adds or removes it later.
        if (getTracer().isEnabled()) {
            getScheduler().addTimeChangeListener(_tracerAdapter);
        }
        getTracer().addTraceListener(_tracerAdapter);

        // for simulation tracer
        getTracer().reset();

        String[] factorNames = _designMatrix.getFactors();
        FactorAnchor[] factorAnchors = findFactorAnchors(factorNames);
        if (factorAnchors == null) {
            _wasAborted = true;
            releaseEntityFactory();
            return;
        }
        String[] responseNames = _designMatrix.getResponses();
        ResponseAnchor[] responseAnchors = findResponseAnchors(responseNames);
        if (responseAnchors == null) {
            _wasAborted = true;
            releaseEntityFactory();
            return;
        }

        // 3. Set the initial properties.
        // the point selection model provides only point indices.
        ListSelectionModel lsm = _designMatrix.getPointSelectionModel();
        int index0 = lsm.getMinSelectionIndex();
        int index1 = lsm.getMaxSelectionIndex();
        // An empty selection reports -1 at both ends. Every point is then selected in the matrix
        // itself; for example, 4 points give the interval 0..3.
        if (index0 < 0 || index1 < 0 || index1 < index0) {
            // force select all design points
            lsm.setSelectionInterval(0, _designMatrix.getPointCount() - 1);
            index0 = 0;
            index1 = _designMatrix.getPointCount() - 1;
        }

        // Set before the start event because fireStateChanged() reads the current point's index.
        _currentDesignPoint = _designMatrix.getPoint(index0);

        // 4. model invitation
        _isInAugment = isAugment;
        _totalReplicationCount = 0;

        fireStateChanged(1); // experiment start

        _model.init(this);

        // warmUp() runs once per experiment, not per replication; an abort during it still calls
        // terminate() on the model.
        _model.warmUp();
        if (_wasAborted) {
            _model.terminate();
            releaseEntityFactory();
            return;
        }

        // reset the recorded results
        if (!isAugment) {
            // An augment run keeps the earlier records, so valid ones can be recognized and
            // skipped.
            _designMatrix.clearResponseRecords(true);
        }

        int i;
        boolean isTerminated = false;
        for (i = index0; !_wasAborted && i <= index1; i++) {
            // The loop spans the lowest to the highest selected index, skipping unselected gaps.
            if (!lsm.isSelectedIndex(i)) {
                continue;
            }

            _currentDesignPoint = _designMatrix.getPoint(i);
            this.fireStateChanged(6); // point run start

            int replicas = _currentDesignPoint.getNumReplicates();
            for (int replicationIdx = 0; !_wasAborted &&
                 replicationIdx < replicas; replicationIdx++) {
                _currentReplication = replicationIdx;
                _totalReplicationCount++;
                if (isAugment) {
                    // In augment mode, a replication whose record is already valid is marked as
                    // augmenting and later only gets postRun(); an invalid record is simulated in
                    // full.
                    _isInAugment = getAugmentAssistant().isRecordValid(
                            _currentDesignPoint, replicationIdx);
                }
                else {
                    _isInAugment = false;
                }

                // set input values
                int f = 0;
                for (f = 0; f < factorAnchors.length; f++) {
                    Object value = "";
                    // Factor values are pushed on every replication, before the scheduler is reset
                    // and preRun() is called. Each anchor, peers included, is looked up under its
                    // own name.
                    try {
                        // fetch the value from the design point
                        value = _currentDesignPoint.getFactorValue(
                                factorAnchors[f].getName());
                        // force to set the value to the factor anchor
                        factorAnchors[f].pushFactorValue(value);
                    }
                    catch (Exception ex) {
                        String msgPattern = _myResources.getString(
                                "SetFactorValue.error.message.fmt");
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                                SimUtilities.formatString(msgPattern,
                                                  new Object[] {value,
                                                  factorAnchors[f]
                                                  .getName()}),
                                this));
                        _wasAborted = true;
                        break;
                    }
                }

                // The break above leaves only the factor loop; this one leaves the replication
                // loop.
                if (_wasAborted) {
                    break;
                }

                // reset for each replication
                fireStateChanged(10, _currentReplication); // replicate start

                // Each replication starts from a reset scheduler; the starter event is then
                // dispatched alone to move the clock to the start time.
                _scheduler.reset();

                // advance to the preset start point
                if (_scheduler.getCurrentTime() != getStartTime()) {
                    _scheduler.schedule(_starter, getStartTime());
                    _scheduler.dispatch();
                }

                // Clears any pause left over, so a new replication starts running.
                setResumed(true);

                _model.preRun();

                if (_wasAborted) {
                    break;
                }

                // Entities are cleared after preRun() and before start() on every replication.
                _entityFactory.clear();

                // setup system end
                if (!Double.isInfinite(getEndTime())) {
                    // With an infinite end time no finisher is scheduled, and dispatch runs until
                    // it stops on its own or is terminated.
                    try {
                        // The run length, end minus start, is passed; for example, start 10 and
                        // end 100 give 90.
                        _scheduler.schedule(_finisher,
                                            getEndTime() - getStartTime());
                    }
                    catch (Exception ex) {
                        getLogger().
                                log(new SimLogRecord(Level.SEVERE,
                                                     _myResources.getString(
                                "InvalidGlobalEndTime.error.message"),
                                                     this));
                        _wasAborted = true;
                    }
                }

                fireStateChanged(11, _currentReplication); // replicate run

                _model.start();

                if (_wasAborted) {
                    break;
                }

                // 5. augmented replication: only the post-run step
                if (_isInAugment) {
                    this.fireStateChanged(12, _currentReplication); // replicate post-run
                    _model.postRun();
                } // end of augmented run postprocess
                else {
                    Thread.currentThread();
                    try {
                        // Runs this replication's events; control comes back when the queue is
                        // done, the finisher terminates the scheduler, or a pause or abort stops
                        // it.
                        _scheduler.dispatch();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        getLogger().
                                log(new SimLogRecord(Level.SEVERE,
                                ex.getMessage(),
                                this));
                        _wasAborted = true;
                    }

                    // wait while paused until resumed or terminated
                    while (_scheduler.isPaused()) {
                        // The wait is skipped when resume() has already set the flag, so a resume
                        // that arrives before this point is not lost.
                        if (!wasResumed()) {
                            synchronized (this) {
                                try {
                                    // this.wait() releases the experiment monitor held by the
                                    // synchronized batchStart. That is what lets resume() take the
                                    // same monitor and notify; without the wait, resume() could
                                    // not enter its block until the run ended.
                                    this.wait();
                                }
                                catch (InterruptedException e) {
                                }
                            }
                        }

                        boolean isToResume = false;
                        // Read under the matrix lock that terminate() takes in GUI mode, so the
                        // terminated and aborted flags are seen together as one consistent pair.
                        synchronized (_designMatrix) {
                            isTerminated = _scheduler.isTerminated();
                            isToResume = !isTerminated && !_wasAborted;
                        }
                        if (isToResume) {
                            _scheduler.resume();
                        }
                    }

                    isTerminated = _scheduler.isTerminated();
                    // A replication that neither finished nor was terminated, or that was aborted,
                    // gets no postRun() and no responses; on abort, the loop condition then ends
                    // the point.
                    if (!(_scheduler.isFinished() || isTerminated) ||
                        _wasAborted) {
                        // exited for unusual reason
                        continue;
                    }

                    fireStateChanged(12, _currentReplication); // replicate post-run
                    _model.postRun();

                    // 6. fetch responses from the model
                    for (int r = 0; r < responseAnchors.length; r++) {
                        Object responseValue = null;
                        try {
                            // A failed pull skips only this response, though with the default
                            // logger its SEVERE record has also called terminate().
                            responseValue = responseAnchors[r].pullResponseValue();
                        }
                        catch (Exception ex) {
                            String msgPattern = _myResources.getString("PullResponseValue.error.message.fmt");
                            getLogger().log(new SimLogRecord(Level.SEVERE,SimUtilities.formatString(msgPattern,responseNames[r]),this));
                            continue;
                        }

                        // Only numeric values enter the per-replication record that is summarized
                        // later; any value becomes the point's current response value.
                        if (responseValue instanceof Number) {
                            _currentDesignPoint.setResponseRecord(responseNames[r],
                                                          _currentReplication,
                                                          ((Number)responseValue).doubleValue()
                                                          );
                        }

                        _currentDesignPoint.setResponseValue(responseNames[r],
                                                          responseValue);
                    }

                    this.fireStateChanged(13, _currentReplication); // replicate end
                }// end of normal run postprocess
            } // end of current_point's replicas

            // summarize the replicas into one value
            if (!_wasAborted) {
                // Replications are summarized into one value per response only when nothing
                // aborted; a NaN summary keeps the last raw value.
                for (int r = 0; r < responseNames.length; r++) {
                    double summary = _currentDesignPoint.summarizeResponseRecord(responseNames[r]);

                    // note here that only numbers goes here!
                    if (!Double.isNaN(summary)) {
                        _currentDesignPoint.setResponseValue(responseNames[r],
                                new Double(summary));
                    }
                }
            }

            // The point-end event is fired even after an abort.
            this.fireStateChanged(7); // point run end
        }

        // Reads as: finished, or else augment or terminated while not aborted. isFinished()
        // reflects the scheduler after the last replication.
        if (_scheduler.isFinished() || (isAugment || isTerminated) && !_wasAborted) {
            fireStateChanged(5); // experiment end
        }

        // Clearing the factory below makes isSimulating() false again, which allows a new augment
        // assistant to be set.
        _model.terminate();

        _entityFactory.clear();
        _entityFactory = null;

        getTracer().finish();
        getTracer().removeTraceListener(_tracerAdapter);
        if (_tracerAdapter != null) {
            getScheduler().removeTimeChangeListener(_tracerAdapter);
        }
        _tracerAdapter = null;
    }

    /**
     * Pauses the current run, unless the scheduler has finished.
     *
     * @see Scheduler#pause()
     */
    public void pause() {
        // Clearing the flag first makes the run thread wait once dispatch comes back paused.
        setResumed(false);
        if (DEBUG) {
            System.out.println("Experiment.pause(): _scheduler.isRunning() =" +
                               _scheduler.isRunning());
        }
        if (_scheduler.isRunning()) {
        }
        // A finished scheduler is not paused, and no pause event is fired for it.
        if (!_scheduler.isFinished()) {
            _scheduler.pause();
            fireStateChanged(2); // pause
        }
    }

    /**
     * Resumes a paused experiment.
     *
     * @see Scheduler#resume()
     */
    public void resume() {
        // The flag is set before notify(), so the run thread sees the resume whether it is woken
        // now or checks later.
        fireStateChanged(3); // resume
        setResumed(true);
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Terminates the current run.
     *
     * @see Scheduler#abort()
     */
    public void terminate() {
        if (_GUIModeRunner != null) {
            // In GUI mode the paused run thread reads the scheduler's terminated state under this
            // same lock, so for that thread the abort and the flag change happen as one step.
            synchronized (_designMatrix) {
                terminateImpl();
            }
        }
        else {
            terminateImpl();
        }
    }

    protected void terminateImpl() {
        // The paused state must be read before abort() changes it.
        boolean wasPaused = _scheduler.isPaused();
        _scheduler.abort();
        _wasAborted = true;

        if (wasPaused && _GUIModeRunner != null) {
            // A run thread waiting in wait() is woken to see the abort. If it has already ended
            // while paused, the model and entity factory are cleaned up here.
            if (_GUIModeRunner.getState() == Thread.State.WAITING) {
                _GUIModeRunner.interrupt();
            }
            else if (_GUIModeRunner.getState() == Thread.State.TERMINATED) {
                if (_entityFactory != null) {
                    _model.terminate();
                    _entityFactory.clear();
                    _entityFactory = null;
                }
            }
        }
        if (_GUIModeRunner != null) {
            if (DEBUG) {
                System.out.println("to clear GUIModeRunner");
            }
            ThreadGroup tg = _GUIModeRunner.getThreadGroup();
            if (tg != null) {
                if (DEBUG) {
                    System.out.println("to close JMP clients, if any");
                }
                Thread[] threads = new Thread[tg.activeCount()];
                int threadCount = tg.enumerate(threads);
                for (int i = 0; i < threadCount; i++) {
                    // The alive-sign thread is interrupted so it wakes, sees the abort flag and
                    // ends; other Closeable threads in the group are closed, and their errors
                    // ignored.
                    if (threads[i].isInterrupted()) {
                        continue;
                    }
                    String name = threads[i].getName();
                    if ("_sim_GUIModeRunner_alive_sign".equals(name)) {
                        threads[i].interrupt();
                    }
                    else if (threads[i] instanceof Closeable) {
                        try {
                            ((Closeable) (threads[i])).close();
                        }
                        catch (Exception ex) {
                            // to ignore the exception
                        }
                    }
                }
            }
            // The group is kept so the next start() can clear whatever is still alive in it.
            _oldGUIThreadGroup = tg;
            _GUIModeRunner.interrupt();
            _GUIModeRunner = null;
        }
        // Fires the terminate event with the current point, so a point must be set.
        fireStateChanged(4); // terminate
        _wasAborted = true;
        // finish the current tracer for output
        getTracer().finish();
        getTracer().removeTraceListener(_tracerAdapter);
        if (_tracerAdapter != null) {
            getScheduler().removeTimeChangeListener(_tracerAdapter);
        }
        _tracerAdapter = null;
    }

    /**
     * Indicates whether the experiment was resumed. A paused run waits
     * until this flag is set again.
     *
     * @see #setResumed(boolean)
     * @return <code>true</code> if the experiment was resumed.
     */
    protected boolean wasResumed() {
        return _wasResumed;
    }

    /**
     * Sets whether the experiment was resumed or not, and publishes the
     * animation paused state accordingly.
     *
     * @see #wasResumed()
     * @param wasResumed the resumed flag.
     */
    protected final void setResumed(boolean wasResumed) {
        _wasResumed = wasResumed;
        // ANIMATION_PAUSED is published as the opposite of the resumed flag; pauseRun() polls it.
        SimContext.put(SimContext.ANIMATION_PAUSED, !wasResumed);
    }


    // ----------------------------------------------------
    // GUI notification: state changed and run information
    // ----------------------------------------------------
    /**
     * Adds a state listener to this experiment. Every listed listener
     * is ensured to be unique.
     *
     * @see #fireStateChanged(int)
     * @param l a state change listener instance.
     */
    public void addExperimentStateListener(ExperimentStateListener l) {
        // Duplicates are ignored, so a listener is notified once per event.
        if (!_stateListeners.contains(l)) {
            _stateListeners.add(l);
        }
    }

    /**
     * Removes a state listener from this experiment,
     * the operation have no effect when it is called more
     * then once with the same argument.
     *
     * @see #fireStateChanged(int)
     * @param l a state change listener instance.
     */
    public void removeExperimentStateListener(ExperimentStateListener l) {
        _stateListeners.remove(l);
    }

    /**
     * Creates an <code>ExperimentStateEvent</code> event of the
     * specified type, and then call <code>fireStateChanged(e)</code> to
     * notify its listeners.
     *
     * @see #fireStateChanged(ExperimentStateEvent e)
     * @see ExperimentStateEvent
     * @see ExperimentStateEvent#getType()
     * @param eventType an integer indicating the experiment state.
     */
    protected void fireStateChanged(int eventType) {
        // none listener
        if (_stateListeners.size() == 0) return;

        // fire
        fireStateChanged(new ExperimentStateEvent(
                this,
                eventType,
                null,
                getCurrentDesignPoint().getPointIndex(),
                getCurrentReplicationIndex()));
    }

    /**
     * Creates an <code>ExperimentStateEvent</code> event of the
     * specified type, and then call <code>fireStateChanged(e)</code> to
     * notify its listeners.
     *
     * @see #fireStateChanged(ExperimentStateEvent e)
     * @see ExperimentStateEvent
     * @see ExperimentStateEvent#getType()
     * @param eventType an integer indicating the experiment state.
     * @param replication an integer indicating the replication ID.
     */
    protected void fireStateChanged(int eventType, int replication) {
        // none listener
        if (_stateListeners.size() == 0) return;

        // fire
        fireStateChanged(new ExperimentStateEvent(
                this,
                eventType,
                new Integer(replication),
                getCurrentDesignPoint().getPointIndex(),
                getCurrentReplicationIndex()));
    }

    /**
     * Calls the <code>stateChanged(e)</code> method for every
     * registered listener.
     *
     * @see #addExperimentStateListener(ExperimentStateListener l)
     * @see ExperimentStateListener
     * @see ExperimentStateListener#stateChanged(ExperimentStateEvent)
     * @param e the state change event instance.
     */
    public void fireStateChanged(ExperimentStateEvent e) {
        // none listener
        if (_stateListeners.size() == 0) return;

        if (e != null) {
            // The size is read on every pass, so a listener added during notification also gets
            // this event.
            for (int i = 0; i < _stateListeners.size(); i++) {
                ExperimentStateListener listener = _stateListeners.get(i);
                listener.stateChanged(e);
            }
        }
    }

    // ------------------------------------------------------------
    // entity management
    // ------------------------------------------------------------
    public void registerEntityType(EntityType entityType) {
        // These entity methods need the factory, which exists only while the experiment is
        // simulating.
        _entityFactory.registerEntityType(entityType);
    }

    public EntityType findEntityType(String name) {
        return _entityFactory.findEntityType(name);
    }

    public Entity createEntity(EntityType type) {
        return _entityFactory.createEntity(type);
    }

    public Entity createEntity(String typeName) {
        return _entityFactory.createEntity(typeName);
    }

    public Entity cloneEntity(Entity e) {
        return _entityFactory.cloneEntity(e);
    }

    public ArrayList<Entity> findEntity(String typeName,
                                        EntityInspector inspector) {
        return _entityFactory.findEntity(typeName, inspector);
    }

    public void disposeEntity(Entity e) {
        _entityFactory.disposeEntity(e);
    }

    public EntityGroup createEntityGroup(SearchClause rule, boolean dynamic) {
        return _entityFactory.createEntityGroup(rule, dynamic);
    }

    public void disposeEntityGroup(EntityGroup group) {
        _entityFactory.disposeEntityGroup(group);
    }

    /**
     * Log handler that terminates the experiment on records more severe
     * than <code>WARNING</code>.
     */
    class MyLogHandler extends Handler {
        /**
         * The prefix string for all the properties
         */
        private String prefix = MyLogHandler.class.getName();

        public MyLogHandler() {
            // get the log manager
            LogManager manager = LogManager.getLogManager();
            // get the class name
            String className = MyLogHandler.class.getName();
            // initialize the logger level
            setLevel(Level.ALL);
            // read the logger level
            String value;
            try {
                // The level can be set through the LogManager property named after this class plus
                // ".level"; an unparsable value keeps Level.ALL.
                value = manager.getProperty(className + ".level");
                if (value != null) {
                    setLevel(Level.parse(value));
                }
            }
            catch (IllegalArgumentException e) {
            }
            // get the prefix property if it exists
            value = manager.getProperty(className + ".prefix");
            if (value != null) {
                prefix = value;
            }
            setFormatter(new SimpleFormatter());
        }

        public void publish(LogRecord record) {
            if (!isLoggable(record)) return;
            // Any record above WARNING, which includes SEVERE, terminates the experiment; this
            // handler writes no records anywhere.
            if (record.getLevel().intValue() > Level.WARNING.intValue()) {
                Experiment.this.terminate();
            }
        }

        public void flush() {
        }

        public void close() {
        }
    }

    /**
     * Traces the simulation time whenever it changes, while the tracer
     * is enabled.
     */
    class MyTracerAdapter extends TracerAdapter implements TimeChangeListener {
        private String _msgPattern = _myResources.getString(
                "SimulationTime.trace.message.fmt");

        public void timeChanged(TimeChangeEvent e) {
            // Each time change clears the earlier trace records before tracing the new time.
            getTracer().clearTraceRecords();
            getTracer().trace(SimUtilities.formatString(_msgPattern,
                    Double.valueOf(getCurrentTime())));
        }

        public void tracerToggled(TracerEvent e) {
            if (getTracer().isEnabled()) {
                getScheduler().addTimeChangeListener(this);
            }
            else {
                getScheduler().removeTimeChangeListener(this);
            }
        }
    }

    /**
     * batchStart replaces this adapter with a new one for each run.
     */
    private MyTracerAdapter _tracerAdapter = new MyTracerAdapter();

    // ---------------------------------------------------
    // Fetching SimModel's Factor/Response Anchors
    // ---------------------------------------------------
    private FactorAnchor[] findFactorAnchors(String[] factorNames) {
        // Returns null at once if the run has already been aborted.
        if (_wasAborted) {
            return null;
        }

        FactorAnchor[] factorAnchors = null;

        // No factors yields an empty array, not null, so the run goes on without pushing any
        // values.
        if (factorNames.length > 0) {
            // the case where the design matrix is not empty
            Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
            // A model with no factor anchors leaves the result null, which batchStart treats as an
            // abort.
            if (anchorMap == null || anchorMap.isEmpty()) {
                getLogger().
                        log(new SimLogRecord(Level.SEVERE,
                                             _myResources.getString(
                                "NoFactorAnchorsForModel.error" +
                                ".message"),
                                             this));
            }
            else {
                ArrayList<FactorAnchor> peeredAnchors = null;
                for (int i = 0; i < factorNames.length; i++) {
                    FactorAnchor anchor =
                            (FactorAnchor) anchorMap.get(factorNames[i]);
                    if (anchor == null) {
                        String msgPattern = _myResources.getString(
                                "NoFactorAnchor.error.message.fmt");
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                                SimUtilities.formatString(msgPattern,
                                factorNames[i]),
                                this));
                        return null;
                    }
                    // Until a peered anchor is met, anchors fill the array at their factor's
                    // index.
                    if (peeredAnchors == null && !anchor.hasPeers()) {
                        if (factorAnchors == null) {
                            factorAnchors = new FactorAnchor[factorNames.length];
                        }
                        factorAnchors[i] = anchor;
                    }
                    else {
                        // add all previous anchors
                        if (peeredAnchors == null) {
                            // On the first peered anchor, the anchors collected so far move into a
                            // list, keeping their order.
                            peeredAnchors = new ArrayList<FactorAnchor>();
                            for (int k = 0; k < i; k++) {
                                peeredAnchors.add(factorAnchors[k]);
                            }
                        }

                        // to add the peered anchors
                        peeredAnchors.add(anchor);
                        // Walks the peer ring from the anchor until it ends or returns to the
                        // start. For example, factor A plus a factor B with peers B2 and B3 yields
                        // A, B, B2, B3, so the result can be longer than factorNames.
                        for (FactorAnchor nextPeer = anchor.getNextPeer();
                                    nextPeer != null && nextPeer != anchor;
                                    nextPeer = nextPeer.getNextPeer()) {
                            peeredAnchors.add(nextPeer);
                        }
                    }
                }

                if (peeredAnchors != null) {
                    factorAnchors = (FactorAnchor[])peeredAnchors.toArray(new FactorAnchor[0]);
                }
            }
        }
        else {
            factorAnchors = new FactorAnchor[0];
        }

        return factorAnchors;
    }

    private ResponseAnchor[] findResponseAnchors(String[] responseNames) {
        // Returns null at once if the run has already been aborted.
        if (_wasAborted) {
            return null;
        }

        ResponseAnchor[] responseAnchors = null;

        // No responses yields an empty array; otherwise every name needs an anchor, or the result
        // is null.
        if (responseNames.length > 0) {
            // the case where the design matrix is not empty
            Map<String, Object> anchorMap = DOEService.getResponseMap(_model);
            if (anchorMap == null || anchorMap.isEmpty()) {
                getLogger().
                        log(new SimLogRecord(Level.SEVERE,
                                             _myResources.getString(
                                "NoResponseAnchorsForModel" +
                                ".error.message"),
                                             this));
            }
            else {
                responseAnchors = new ResponseAnchor[responseNames.length];
                for (int i = 0; i < responseNames.length; i++) {
                    responseAnchors[i] =
                            (ResponseAnchor) anchorMap.get(responseNames[i]);
                    if (responseAnchors[i] == null) {
                        String msgPattern = _myResources.getString(
                                "NoResponseAnchor.error.message.fmt");
                        getLogger().log(new SimLogRecord(Level.SEVERE,
                                SimUtilities.formatString(msgPattern,
                                responseNames[i]),
                                this));
                        responseAnchors = null;
                        break;
                    }
                } //end of response loop
            }
        }
        else {
            responseAnchors = new ResponseAnchor[0];
        }

        return responseAnchors;
    }

    private void resetResultDirectory(boolean isAugment) {
        BlockContainer hierarchicalModel = null;

        boolean toSaveToLocal = false;
        boolean toSaveToRemote = false;
        // Only a BlockContainer model is searched for output blocks; any other model leaves both
        // flags false, so nothing is deleted or created.
        if (getModel() instanceof BlockContainer) {
            hierarchicalModel = (BlockContainer) getModel();
            List<Block> resultBlocks =
                    BlockUtilities.collectAllInstances(hierarchicalModel,
                    new Class[] {OutputFileAccess.class}, null);
            OutputFileAccess ofa;
            for (int i = 0; i < resultBlocks.size(); i++) {
                ofa = (OutputFileAccess) resultBlocks.get(i);
                if (ofa.getAutomaticSave()) {
                    if (ofa instanceof SASServiceDependent) {
                        String hostAlias =
                                ((SASServiceDependent) ofa).getServiceHostAlias();
                        // Only the alias "RemoteHost" means remote; a null alias or any other
                        // alias counts as local.
                        if (hostAlias != null && "RemoteHost".equals(hostAlias)) {
                            toSaveToRemote = true;
                        }
                        else {
                            toSaveToLocal = true;
                        }
                    }
                    else {
                        toSaveToLocal = true;
                    }

                    // Once both kinds are found, the remaining blocks cannot change the outcome.
                    if (toSaveToLocal && toSaveToRemote) {
                        break;
                    }
                }
            }

        }
        // A full run deletes the result directory itself, not only its contents, and it is made
        // again below; an augment run keeps earlier output.
        if (!isAugment) {
            if (toSaveToLocal) {
                deleteResultContents(getResultDirectory(), false, getLogger());
            }
            if (toSaveToRemote) {
                deleteResultContents(getResultDirectory(), true, getLogger());
            }
        }
        // A failed remote deletion has set the abort flag, and then nothing is created.
        if (_wasAborted) {
            return;
        }

        // create result dir
        if (toSaveToLocal && !getResultDirectory().exists()) {
            // mkdir creates only the last level, so the parent must already exist.
            getResultDirectory().mkdir();
        }
        if (toSaveToRemote) {
            ServiceCenter.ServiceTicket ticket = ServiceCenter.
                    requestServiceTicket("RemoteHost");
            try {
                ServiceCenter.createDirectory(ticket, getResultDirectory());
            }
            catch (IOException ex) {
                String msgPattern = _myResources.getString(
                        "CreateRemoteDir.error.message.fmt");
                getLogger().
                        log(new SimLogRecord(Level.SEVERE,
                                             SimUtilities.formatString(msgPattern,
                        getResultDirectory().getPath()),
                                                               this));
                _wasAborted = true;
            }
            finally {
                // The ticket is released whether or not the directory was made.
                ServiceCenter.releaseServiceTicket(ticket);
            }
        }

        // adjust directory
        if (hierarchicalModel != null) {
            // Output blocks are pointed at the result directory on every run.
            BlockUtilities.adjustOutputDirectory(hierarchicalModel,
                                                 getResultDirectory());
        }
    }

    protected boolean deleteResultContents(File location, boolean isRemote,
                                        Logger logger) {
        boolean isOk = true;
        // A missing local path counts as success.
        if (!isRemote) {
            if (!location.exists()) {
                return isOk;
            }
            // Children are removed depth first, so each directory is empty when its own delete is
            // called.
            if (location.isDirectory()) {
                File[] children = location.listFiles();
                for (int i = 0; isOk && i < children.length; i++) {
                    isOk = deleteResultContents(children[i], false, logger);
                }
            }

            // children were deleted first
            location.delete();
        } // end of local deletion
        else {

            // delete remote contents
            ServiceCenter.ServiceTicket ticket = ServiceCenter.
                    requestServiceTicket("RemoteHost");
            try {
                ServiceCenter.deleteDirectory(ticket, location);
            }
            catch (IOException ex) {
                String errorMsg = ex.getMessage();
                // A message that starts with the resource text for a missing remote server is
                // logged as it is; anything else is replaced by the formatted deletion error.
                if (errorMsg == null ||
                    !errorMsg.startsWith(_myResources.getString(
                        "FindRemoteSASServer.error.message"))) {
                    String msgPattern = _myResources.getString(
                            "CreateDeleteDir.error.message.fmt");
                    errorMsg = SimUtilities.formatString(msgPattern, location.getPath());
                }
                logger.log(new SimLogRecord(Level.SEVERE, errorMsg, this));
                // Sets the abort flag of the experiment this method is called on.
                _wasAborted = true;
                isOk = false;
            }
            finally {
                ServiceCenter.releaseServiceTicket(ticket);
            }
        }

        return isOk;
    }

    /**
     * Decides whether the experiment augments, and whether a replication
     * record is already valid. The default assistant does not augment.
     */
    public static class AugmentAssistant {
        public boolean isAugmenting() {
            return false;
        }

        public boolean isRecordValid(DesignPoint point, int recordIndex) {
            String[] responses = point.getDesignMatrix().getResponses();
            // With no responses every record is invalid, so an augment run simulates every
            // replication; otherwise a single NaN response at this index is enough to run it
            // again.
            boolean isValid = responses.length > 0;
            for (int r = 0; isValid && r < responses.length; r++) {
                if (Double.isNaN(point.getResponseRecord(
                        responses[r], recordIndex))) {
                    isValid = false;
                }
            }
            return isValid;
        }

        /**
         * If this record was "valid" for the named response.
         * <code>NaN</code> is the only invalid record.
         *
         * @param responseName the name of the response.
         * @param point the design point holding the results.
         * @param recordIndex the index of the record.
         * @return <code>false</code> if this record is a <code>NaN</code>.
         */
        public boolean isRecordValid(String responseName, DesignPoint point,
                                  int recordIndex) {
            double value = point.getResponseRecord(responseName, recordIndex);
            return !Double.isNaN(value);
        }
    }

    /**
     * Sets the augment assistant.
     *
     * @see #getAugmentAssistant()
     * @param assistant an augment assistant.
     * @throws IllegalStateException if the experiment is simulating.
     */
    public void setAugmentAssistant(AugmentAssistant assistant) {
        if (isSimulating()) {
            throw new IllegalStateException("cannot chanage augment assistant during simulation");
        }
        _augmentAssistant = assistant;
    }

    /**
     * Gets the augment assistant.
     *
     * @see #setAugmentAssistant(AugmentAssistant)
     * @return an augment assistant.
     */
    public AugmentAssistant getAugmentAssistant() {
        return _augmentAssistant;
    }

    /**
     * Runs an experiment, either directly or in parallel. For a parallel
     * run the model is rebuilt for each worker from the input given by
     * {@link #buildModelInput(SimModel)}, and the replications of the
     * selected design points are shared among the workers.
     */
    public static abstract class RunDelegate {
        private Experiment _experimentOriginal;
        protected boolean _wasFinished;

        /**
         * The default model reader.
         */
        protected Class<? extends SimModelReader> _simModelReaderType =
                BasicModelReader.class;
        private SimModelReader _modelReader;
        private InputStream _modelInputStream;

        /**
         * A thread pool for model replications during a parallel run.
         */
        private ExecutorService _parallelThreadPool;
        private ArrayList<SimExperimentTask> _projectTasks = new ArrayList<SimExperimentTask>();

        private Map<DesignPoint, ReplicationSelection> _workloadMap = new HashMap<DesignPoint, ReplicationSelection>();
        /**
         * Filled by updateWorkloadInfo(), which must run before multicoreStartRunImpl() reads
         * them.
         */
        private int _minPointIdx = -1;
        private int _maxPointIdx = -1;
        private int _totalReplicateCount = 0;

        class SimExperimentTask implements Runnable {
            private Experiment _experiment;
            private CountDownLatch _doneSignal;

            public SimExperimentTask(Experiment experiment, CountDownLatch doneSignal) {
                _experiment = experiment;
                _doneSignal = doneSignal;
            }

            public void run() {
                long time0 = System.currentTimeMillis();
                if(DEBUG) {
                    System.out.println("SimProjectTask starting:  " + _experiment.getName() + " --- " + time0);
                }

                // Workers always run in augment mode; their augment assistant decides which
                // replications they simulate.
                _experiment.batchStart(true);
                long time1 = System.currentTimeMillis();
                if(DEBUG) {
                    System.out.println("SimProjectTask ended:  " + _experiment.getName() + " --- " + (time1 - time0));
                }

                // Clearing the latch reference keeps run() and terminate() from counting down
                // twice for one task.
                synchronized (this) {
                    if (_doneSignal != null) {
                        _doneSignal.countDown();
                        _doneSignal = null;
                    }
                }
            }

            public void terminate() {
                _experiment.terminate();
                synchronized (this) {
                    if (_doneSignal != null) {
                        _doneSignal.countDown();
                        _doneSignal = null;
                    }
                }
            }
        } // end of inner SimExperimentTask


        /**
         * An augment assistant for parallel run. Records outside the
         * replication range assigned to a worker are treated as valid, so
         * that the worker only runs its own share.
         */
        private class ParallelAugmentAssistant extends AugmentAssistant {
            private String _lastResponseName;
            private boolean _isInAugmentMode;

            public ParallelAugmentAssistant(String lastResponseName) {
                _lastResponseName = lastResponseName;
            }

            public boolean isAugmenting() {
                return _isInAugmentMode;
            }

            void setAugmenting(boolean b) {
                _isInAugmentMode = b;
            }

            public boolean isRecordValid(DesignPoint point, int recordIndex) {
                // Workers always run batchStart(true), so this decides which replications each one
                // simulates. A point with no recorded range, or an index outside the worker's
                // range, counts as valid and only gets postRun().
                ReplicationSelection repRange = _workloadMap.get(point);
                if(repRange == null) {
                    return true;
                }
                if(!repRange.isSelected(recordIndex)) {
                    return true;
                }

                if (_lastResponseName == null) {
                    return super.isRecordValid(point, recordIndex);
                }

                // Inside the range only the last response is checked. In a non-augment parallel
                // run those records were set to NaN when the work was split, so every assigned
                // replication is simulated.
                return this.isRecordValid(_lastResponseName, point, recordIndex);
            }
        }

        public RunDelegate(Experiment experiment) {
            _experimentOriginal = experiment;
        }

        public RunDelegate(Experiment experiment,
                           Class<? extends SimModelReader> modelReaderType){
            this(experiment);
            _simModelReaderType = modelReaderType;
        }

        public void dispose() {
            // Terminating each task also counts down its latch, so a waiting multicoreStartRunImpl
            // can go on to its cleanup.
            if(_parallelThreadPool != null) {
                for (SimExperimentTask task : _projectTasks) {
                    task.terminate();
                }
                _projectTasks.clear();
                _workloadMap.clear();
                _parallelThreadPool.shutdownNow();
            }

            setFinished();
        }

        public void pauseRun() {
            if (_parallelThreadPool == null) {
                // Repeats pause() until the scheduler stops running and the pause has been
                // published through ANIMATION_PAUSED; an IllegalStateException from pause() just
                // leads to another try.
                while (_experimentOriginal.getScheduler().isRunning() ||
                       SimContext.get(SimContext.ANIMATION_PAUSED) == Boolean.FALSE) {
                    if (DEBUG) {
                        System.out.println("to pause experiment");
                    }
                    try {
                        _experimentOriginal.pause();
                    }
                    catch (IllegalStateException ex) {
                    }
                }
                return;
            }

            for (SimExperimentTask task : _projectTasks) {
                task._experiment.pause();
            }
        }

        /**
         * Gets the original experiment on which this delegate is processing.
         */
        public Experiment getExperiment() {
            return _experimentOriginal;
        }

        protected File getResultDirectory() {
            return _experimentOriginal.getResultDirectory();
        }

        protected Logger getLogger() {
            return _experimentOriginal.getLogger();
        }

        protected boolean isFinished() {
            return _wasFinished;
        }

        protected void setFinished() {
            _wasFinished = true;
        }

        public void startRun(boolean isParallel) {
            startRun(false, isParallel, true); // overwrite results by default.
        }

        public void startRun(boolean isAugment, boolean isParallel, boolean toOverwriteResults) {
            ResultEraser resultEraser = null;

            if (this.getExperiment().getModel() instanceof BlockContainer) {
                List<Block> resultBlocks =
                        BlockUtilities.collectAllInstances((BlockContainer)this.
                        getExperiment().getModel(),
                        new Class[] {OutputFileAccess.class},
                        null);

                OutputFileAccess[] ofaBlocks = (OutputFileAccess[])resultBlocks.toArray(new OutputFileAccess[0]);
                for (int i = 0; i < ofaBlocks.length; i++) {
                    // Every output block gets the overwrite setting, whatever the state of the
                    // directory.
                    ofaBlocks[i].setOverwriteAllowed(toOverwriteResults);
                }

                // where are results saved?
                boolean toSaveToLocal = false;
                boolean toSaveToRemote = false;
                // Output locations are examined only when the result directory exists. No eraser
                // is made for a missing directory or when results are not to be overwritten.
                if (this.getResultDirectory() != null && this.getResultDirectory().exists()) {
                    for (int i = 0; i < ofaBlocks.length; i++) {
                        if (ofaBlocks[i].getAutomaticSave()) {
                            if (ofaBlocks[i] instanceof SASServiceDependent) {
                                String hostAlias = ((SASServiceDependent)ofaBlocks[i]).getServiceHostAlias();
                                if (hostAlias != null && "RemoteHost".equals(hostAlias)) {
                                    toSaveToRemote = true;
                                }
                                else {
                                    toSaveToLocal = true;
                                }
                            }
                            else {
                                toSaveToLocal = true;
                            }

                            if (toSaveToLocal && toSaveToRemote) {
                                break;
                            }
                        }
                    }
                    if (toOverwriteResults) {
                        resultEraser = new ResultEraser(toSaveToLocal, toSaveToRemote);
                    }
                }
            }

            if (!getExperiment().getScheduler().isPaused()) {
                if (DEBUG) {
                    System.out.println("started experiment");
                }
                // Subclasses may override getResultDirectory(); this pushes that directory into
                // the experiment before it starts.
                getExperiment().setResultDirectory(this.getResultDirectory());

                // parallel only if more than one replication is selected
                if (isParallel) {
                    // updateWorkloadInfo() must run before multicoreStartRunImpl(), which uses the
                    // range and total it stores. With one or no replication selected, the run is
                    // single-core.
                    isParallel = this.updateWorkloadInfo() > 1;
                }

                if (!isParallel) {
                    getExperiment().start(isAugment);
                } // end of single-core run
                else if (_parallelThreadPool == null) {
                    // Old results are erased once here for the whole parallel run; a single-core
                    // run clears them in batchStart instead.
                    if (!isAugment && resultEraser != null) {
                        resultEraser.erase();
                    }

                    // Outside the studio the parallel run blocks this call until all workers
                    // finish; inside it, a separate thread keeps the caller free.
                    if (SimContext.get("SimulationStudio") == null) {
                        this.multicoreStartRunImpl(isAugment);
                    }
                    else { // creates a separate thread for it
                        Thread multicoreMainThread = new Thread(new Runnable() {
                            public void run() {
                                multicoreStartRunImpl(isAugment);
                            }
                        });
                        multicoreMainThread.start();
                    }
                }
                else { // _parallelThreadPool != null, resumes the parallel run
                    // A pool that still exists means a parallel run is under way, so its workers
                    // are resumed rather than restarted.
                    for(SimExperimentTask task : _projectTasks) {
                        task._experiment.resume();
                    }
                }
            } // end of normal execution
            else { // resume the paused experiment
                if (!isParallel) {
                    getExperiment().resume();
                }
                else {
                    for(SimExperimentTask task : _projectTasks) {
                        task._experiment.resume();
                    }
                }
                if (DEBUG) {
                    System.out.println("resumed experiment");
                }
            }

        }

        /**
         *
         * @return the total selected replications, or <code>0</code>.
         */
        private int updateWorkloadInfo() {
            DesignMatrix dmOriginal = _experimentOriginal.getDesignMatrix();
            ListSelectionModel lsmOriginal = dmOriginal.getPointSelectionModel();

            // get the critical range
            if (lsmOriginal.isSelectionEmpty()) {
                // An empty selection means every point. lsmOriginal is nulled so that the loop
                // counts all points; for example, points of 3 and 5 replicates give 8.
                _minPointIdx = 0;
                _maxPointIdx = dmOriginal.getPointCount() - 1;
                lsmOriginal = null;
            }
            else {
                _minPointIdx = lsmOriginal.getMinSelectionIndex();
                _maxPointIdx = lsmOriginal.getMaxSelectionIndex();
            }
            _totalReplicateCount = 0;
            for (int pointIdx = _minPointIdx; pointIdx <= _maxPointIdx; pointIdx++) {
                if (lsmOriginal == null || lsmOriginal.isSelectedIndex(pointIdx)) {
                    DesignPoint dp = dmOriginal.getPoint(pointIdx);
                    _totalReplicateCount += dp.getNumReplicates();
                }
            }
            return _totalReplicateCount;
        }


        private void multicoreStartRunImpl(boolean isAugment) {
            Experiment expOriginal = this._experimentOriginal;
            DesignMatrix dmOriginal = expOriginal.getDesignMatrix();

            int pointCount = dmOriginal.getPointCount();
            // Nothing runs when the matrix has no points.
            if(pointCount <= 0) {
                return;
            }

            int numCPUs = java.lang.Runtime.getRuntime().availableProcessors();
            if (numCPUs < 2) {
                // a single processor runs the replications on the original experiment
                expOriginal.start(isAugment);
                return;
            }

            // terminate tasks of a previous run
            for (SimExperimentTask task : _projectTasks) {
                task.terminate();
            }
            _projectTasks = new ArrayList<SimExperimentTask>();

            // A new map for each run; the ParallelAugmentAssistant instances read it while the
            // workers run.
            _workloadMap = new HashMap<DesignPoint, ReplicationSelection>();

            // 1. observer of the worker experiments
            ChildExperimentMonitor experimentMonitor;
            experimentMonitor = new ChildExperimentMonitor(expOriginal);

            // 2. number of workers
            int numWorkers = numCPUs - 2;

            Preferences simPref = SimUtilities.getSimPreferences();
            String CPUCountPref = simPref.get("PreferredCPUCount", null);
            // A non-empty PreferredCPUCount preference sets the worker count directly and is
            // parsed with Integer.parseInt; a count below 1 falls back to the default. Otherwise two
            // processors are held back and at least two workers are used; for example, 8
            // processors give 6 workers and 3 give 2.
            if(CPUCountPref != null && CPUCountPref.length() >0 ) {
                numWorkers = Integer.parseInt(CPUCountPref);
                if (numWorkers < 1) numWorkers = Math.max(numCPUs - 2, 2);
            } else {
                // at least 2 workers
                numWorkers = numCPUs - 2;
                if (numWorkers < 2) {
                    numWorkers = 2;
                }
            }

            // build the workload map
            int averageLoad = Math.max(_totalReplicateCount / numWorkers, 1);
            // Integer split of the selected replicates. For example, 10 over 3 workers gives an
            // average of 3 and a residual of 1, so capacities are 4, 3, 3. With fewer replicates
            // than workers the average is 1 and the residual is negative, so only as many workers
            // as replicates are built.
            int residual = _totalReplicateCount - averageLoad * numWorkers;

            // the last response is used to tell valid records apart
            String lastResponse = null;
            // Only the last response is used to mark and detect records to run. With no responses
            // it stays null, and the base check then finds every record invalid, so all assigned
            // replications run.
            if(dmOriginal.getResponseCount() > 0) {
                String[] responseNames = expOriginal.getDesignMatrix().getResponses();
                lastResponse = responseNames[dmOriginal.getResponseCount() - 1];
            }


            // allocate workers
            ArrayList<Experiment> workerExperiments = new ArrayList<Experiment>();
            SimModel modelClone = null;
            Experiment expClone = null;
            DesignPoint pointClone = null;
            ListSelectionModel pointCloneSelections = null;
            ChildLogMonitor childLogMonitor = null;

            // flooding repetition allocator for each design point
            int repStartIdx = 0;
            int repEndIdx = -1;

            // inner-scope status register
            int load = 0;
            int capacity = 0;

            ListSelectionModel lsmOriginal = dmOriginal.getPointSelectionModel();
            boolean forAllPoints = lsmOriginal == null || lsmOriginal.isSelectionEmpty();

                for (int pointIdx = _minPointIdx; pointIdx <= _maxPointIdx; pointIdx++) {
                    if (forAllPoints || lsmOriginal.isSelectedIndex(pointIdx)) {
                    // how many replicates this point brings in
                    int deltaLoad = dmOriginal.getPoint(pointIdx).getNumReplicates();

                    // add it to the current
                    load += deltaLoad;

                    // to loop distributing replications to different workers
                    boolean doneWithPoint = false;
                    // Ranges are counted per point, starting again from replicate 0 for each
                    // point.
                    repStartIdx = 0;
                    repEndIdx = -1;
                    while(!doneWithPoint) {
                        // new worker required
                        if (expClone == null) {
                            capacity = averageLoad;
                            if(residual > 0) {
                                capacity++;
                                residual--;
                            }

                            // build worker
                            expClone = cloneExperiment(_experimentOriginal);
                            workerExperiments.add(expClone);
                            // Each worker gets a model rebuilt from the model description, so no
                            // two workers share a model instance.
                            modelClone = cloneModel(_experimentOriginal.getModel());

                            expClone.setModel(modelClone);
                            expClone.setResultDirectory(expOriginal.
                                                        getResultDirectory());

                            // observe this worker
                            expClone.addExperimentStateListener(experimentMonitor);

                            // log monitoring
                            childLogMonitor = new ChildLogMonitor(expOriginal);
                            // Worker log records are also forwarded to the original experiment's
                            // logger.
                            expClone.getLogger().addHandler(childLogMonitor);

                            ParallelAugmentAssistant augmentAssistant =
                                    new ParallelAugmentAssistant(lastResponse);
                            augmentAssistant.setAugmenting(isAugment);
                            expClone.setAugmentAssistant(augmentAssistant);

                            // clear selection
                            pointCloneSelections = expClone.getDesignMatrix().
                                    getPointSelectionModel();
                            // Clearing the worker's selection and then selecting only its assigned
                            // points makes its batchStart visit just those points.
                            pointCloneSelections.clearSelection();
                        }

                        // to fill it...
                        pointClone = expClone.getDesignMatrix()
                                .getPoint(pointIdx);
                        // Worked example with capacities 4, 3, 3 and points of 6 and 4 replicates.
                        // Point 0 gives worker 1 the range 0..3 and worker 2 the range 4..5. Point
                        // 1 gives worker 2 the range 0..0 and worker 3 the range 1..3.
                        if (load <= capacity) {
                            // flooding repetition indexing
                            repEndIdx += load;

                            // update worker capacity status
                            capacity -= load;
                            load = 0;
                            doneWithPoint = true;
                        }
                        else {
                            // flooding repetition indexing
                            repEndIdx += capacity;

                            // update worker capacity status
                            load -= capacity;
                            capacity = 0;
                        }

                        // record the replication range of this worker's point
                        ReplicationSelection repSelection = new ReplicationSelection(pointClone, repStartIdx, repEndIdx);
                        // The key is the worker's own copy of the point, which is what its
                        // assistant is asked about during the run.
                        _workloadMap.put(pointClone, repSelection);

                        // allocate workload for the current worker
                        pointCloneSelections.addSelectionInterval(pointIdx, pointIdx);

                        // reset the responses of the assigned replications to NaN
                        if (!isAugment && lastResponse != null &&
                            dmOriginal.getResponseCount() > 0) {

                            // Marking the last response NaN makes ParallelAugmentAssistant report
                            // these records invalid, so the worker simulates them even though it
                            // runs in augment mode. In an augment run the existing records decide
                            // instead.
                            for (int repIdx = repStartIdx; repIdx <= repEndIdx;
                                 repIdx++) {
                                try {
                                    pointClone.setResponseRecord(lastResponse,
                                            repIdx, Double.NaN);
                                }
                                catch(Exception ex) {
                                    System.out.println("NaN response record:  " +
                                            repStartIdx + ", " + repEndIdx);
                                }
                            }
                        } // end of responses clearance

                        // new replication starting index
                        if (!doneWithPoint) {
                            // reset the worker if another loop required
                            expClone = null;
                            // The rest of the point goes to a new worker whose range starts right
                            // after this one; for example, after 0..3 the next range starts at 4.
                            repStartIdx = repEndIdx + 1;
                        }
                        // or clear the worker if full
                        if (capacity == 0) {
                            // A worker whose capacity is used up is dropped even when the point is
                            // finished, so the next point starts a new worker.
                            expClone = null;
                        }
                    } // end of single selected point filler
                } // end of single point and its replications
            } // end of selected points workers & replications allocator

            // 3. wait for all worker experiments
            CountDownLatch doneSignal;
            // One count per worker. Each task counts down exactly once, whether it finishes or is
            // terminated, and tasks left unstarted because the delegate finished are counted down
            // here.
            doneSignal = new CountDownLatch(workerExperiments.size());

            _projectTasks.clear();
            if(_parallelThreadPool != null) {
                _parallelThreadPool.shutdownNow();
            }

            // create new thread pool
            _parallelThreadPool = Executors.newFixedThreadPool(Math.max(2, numCPUs - 2));
            // The pool just created has max(2, processors - 2) threads, independent of the worker
            // count. With a larger preferred count, the extra tasks wait in the queue.
            try {
                for (int i = 0; i < workerExperiments.size(); i++) {
                    // Once dispose() has marked the delegate finished, the remaining workers are
                    // not started.
                    if (!isFinished()) {
                        SimExperimentTask newTask = new SimExperimentTask(workerExperiments.get(i), doneSignal);

                        _projectTasks.add(newTask);
                        _parallelThreadPool.execute(newTask);
                    }
                    else {  // in case massive termination takes place.
                        doneSignal.countDown();
                    }
                }

                try {
                    // Blocks the calling thread. An interrupt ends the wait early, and the final
                    // event and cleanup still follow.
                    doneSignal.await();
                }
                catch (InterruptedException ex1) {
                }

                // pass the final end event to the parent
                ExperimentStateEvent endEvent = experimentMonitor.getEndEvent();
                // Terminate and end events were held back by the monitor. Only the one it kept is
                // passed on, after every worker is done, so the parent gets a single final event.
                if (endEvent != null) {
                    experimentMonitor.informParent(endEvent);
                }
            }
            finally {
                // Runs even if starting a task throws: the pool is stopped, the workload state is
                // cleared and every worker is disposed, which removes its listeners and log
                // handlers.
                if(_parallelThreadPool != null) {
                    _parallelThreadPool.shutdownNow();
                    _parallelThreadPool = null;
                    _projectTasks.clear();
                    _workloadMap.clear();
                }
                for(int i=0;i<workerExperiments.size(); i++) {
                    workerExperiments.get(i).dispose();
                }
            }
        }

        // ------------------- abstract inner methods ------------ //
        /**
         * Builds the description of the model, from which the model is
         * re-created for each worker of a parallel run. The stream is
         * cached and reset before each use.
         */
        protected abstract InputStream buildModelInput(SimModel oldModel);

        private InputStream getModelInput(SimModel oldModel) {
            if (_modelInputStream == null) {
                _modelInputStream = this.buildModelInput(oldModel);
            }
            return _modelInputStream;
        }

        private Class<? extends SimModelReader> getModelReaderType() {
            return _simModelReaderType;
        }

        private SimModelReader getModelReader() {
            if (_modelReader == null) {
                // BasicModelReader is built directly; any other type needs a public no-argument
                // constructor, and otherwise the parallel run stops with a SimException.
                if (this.getModelReaderType() == BasicModelReader.class) {
                    _modelReader = new BasicModelReader();
                }
                else {
                    try {
                        _modelReader = _simModelReaderType.newInstance();
                    }
                    catch (Exception ex) {
                        String errorMsg =
                                "error: no model reader for parallel run.";
                        throw new SimException(errorMsg);
                    }
                }
            }
            return _modelReader;
        }

        /**
         * Creates a new model from the model description.
         *
         * @param oldModel the model whose description is used.
         * @return a clone of the model.
         */
        private SimModel cloneModel(SimModel oldModel) {
            InputStream inStream = getModelInput(oldModel);

            try { // go to the very beginning
                // The cached stream is rewound for each clone, so it must support reset. A stream
                // that fails to reset is dropped from the cache, so the next clone builds a new
                // one.
                inStream.reset();
            }
            catch(IOException ex) {
                _modelInputStream = null;
                System.out.println("Can't reset model input stream");
            }

            SimModelReader reader = getModelReader();

            ContainerInfo inContainer = (ContainerInfo) reader.inputDoc(inStream);
            // oldModel must be a DefaultSimModel. Its name gets the extension ".simmdl", which
            // loadModel strips again; for example, "M" becomes "M.simmdl" and then "M".
            String fileName = ((DefaultSimModel)oldModel).getModelName() + ".simmdl";
            DefaultTreeGraphModel tgmNew = loadModel(
                    reader,
                    inContainer,
                    fileName);

            SimModel modelClone = (DefaultSimModel)tgmNew.getRoot().getUserObject();
            return modelClone;
        }

        /**
         * Creates an experiment without a model, with the same name and a
         * copy of the design matrix.
         */
        private Experiment cloneExperiment(Experiment exp) {
            // The worker experiment starts with no model and a new matrix built from the
            // original's; passing a name means the static counter is not used.
            Experiment expClones = new Experiment(exp.getName(),
                                                  null,
                                                  new DesignMatrix(exp.getDesignMatrix()));
            return expClones;
        }

        /**
         * Creates a model tree from the model document, restoring the
         * default random stream builder afterwards.
         *
         * @param reader the model reader.
         * @param doc the model document.
         * @param name the model file name.
         * @return a new model tree created from the document.
         */
        private static DefaultTreeGraphModel loadModel(SimModelReader reader,
                ContainerInfo doc, String name) {

            // The process-wide default random stream builder is restored in finally, whatever
            // reading the document does to it and even when reading fails.
            RandomStreamBuilder oldBuilder =
                    RandomStreamBuilderFactory.getDefaultBuilder();
            DefaultTreeGraphModel tgm = null;
            try {
                tgm = reader.createTreeGraphModel(doc);
                if (tgm == null) {
                    throw new SimException(SimUtilities.formatString(
                                _myResources.getString("LoadModel.error.message.fmt"), name));
                }

                SimModel model = (DefaultSimModel)tgm.getRoot().getUserObject();
                // name must contain a dot; everything from the last dot on is removed before the
                // name is set.
                if (name != null && !name.isEmpty()) {
                    // set model name without the file extension
                    name = name.substring(0, name.lastIndexOf('.'));
                    model.setModelName(name);
                }
            }
            finally {
                RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);
            }

            return tgm;
        }

        // BEGINNING of the ChildExperimentMonitor
        private class ChildExperimentMonitor implements ExperimentStateListener {
            private Experiment _originalExp;
            private boolean _isStarted = false;
            private boolean _isEnded = false;
            private ExperimentStateEvent _endEvent;

            public ChildExperimentMonitor(Experiment originalExp) {
                _originalExp = originalExp;
            }

            public synchronized void stateChanged(ExperimentStateEvent e) {
                Experiment childExp = (Experiment)e.getSource();
                int eventID = e.getType();
                boolean toInformParent = true;
                int pointIdx;
                String[] responseNames;
                DesignPoint toPoint;
                switch(eventID) {
                    case 1: // experiment start
                        // Each worker fires its own start event; only the first is passed on, so
                        // the parent sees one experiment start.
                        if(!_isStarted) {
                            _isStarted = true;
                        } else {
                            toInformParent = false;
                        }
                        break;

                    case 4: // terminate
                        // A terminate event replaces a stored end event but not an earlier
                        // terminate, so the first worker termination is what the parent finally
                        // sees.
                        if(_endEvent == null || (_endEvent.getType() != eventID)) {
                            _endEvent = e;
                        }
                        toInformParent = false;
                        break;

                    case 5: // experiment end
                        // An end event is stored only over nothing or another end event, so it
                        // never hides a termination, and the last end event wins.
                        if (_endEvent == null ||
                            _endEvent.getType() == eventID) {
                            _endEvent = e;
                        }
                        toInformParent = false;
                        break;

                    case 7: // point run end
                        // The original point's summary is recomputed from the records copied in by
                        // replicate-end events; a NaN summary becomes a null response value.
                        pointIdx = e.getPointIndex();
                        responseNames = null;
                        if (pointIdx >= 0) {
                            responseNames =
                                    _originalExp.getDesignMatrix().getResponses();
                        }
                        if (responseNames != null && responseNames.length > 0) {
                            DesignPoint pointToTest =
                                    _originalExp.getDesignMatrix().getPoint(
                                            pointIdx);
                            for (int i = 0; i < responseNames.length; i++) {
                                double s = pointToTest.summarizeResponseRecord(
                                        responseNames[i]);
                                Object summary = Double.isNaN(s) ? null : new Double(s);
                                pointToTest.setResponseValue(responseNames[i],
                                        summary);
                            }
                        }
                        break;
                    case 13: // replicate end
                        pointIdx = e.getPointIndex();
                        int replicateIdx = e.getReplicateIndex();
                        // Copies the worker's current response value and its record at this
                        // replicate index into the original point with the same index, since each
                        // worker runs on its own matrix built from the original.
                        if (pointIdx >= 0 && replicateIdx >= 0) {
                            // copy the worker's results into the original point
                            DesignPoint fromPoint =
                                    childExp.getDesignMatrix().getPoint(
                                            pointIdx);
                            toPoint = _originalExp.getDesignMatrix().getPoint(
                                    pointIdx);
                            responseNames = _originalExp.getDesignMatrix()
                                            .getResponses();
                            double doubleValue;
                            Object value;
                            for (int j = 0; j < responseNames.length; j++) {
                                value = fromPoint.
                                        getResponseValue(responseNames[j]);
                                toPoint.setResponseValue(responseNames[j],
                                        value);
                                doubleValue = fromPoint.getResponseRecord(
                                        responseNames[j], replicateIdx);
                                toPoint.setResponseRecord(responseNames[j],
                                                   replicateIdx,
                                                  doubleValue);
                            }
                        }
                        break;

                    default:
                        break; // no effect for other events
                }

                if (toInformParent) {
                    this.informParent(e);
                }
            }
            // END of the public method stateChanged(...)

            /**
             * <p>To get the end event of the parallel experiment: a
             * termination (4) or end (5) event.
             *
             * @return an end event if any, or <code>null</code>.
             */
            public ExperimentStateEvent getEndEvent() {
                return _endEvent;
            }

            public synchronized void informParent(ExperimentStateEvent e) {
                if(_originalExp == null) {
                    return;
                }

                Experiment childExp = (Experiment)e.getSource();
                int pointIdx = e.getPointIndex();
                // Events that carry no indices (below zero) take the worker's current point and
                // replication.
                if(pointIdx < 0) {
                    pointIdx = childExp.getCurrentDesignPoint().getPointIndex();
                }
                int replicateIdx = e.getReplicateIndex();
                if(replicateIdx < 0) {
                    replicateIdx = childExp.getCurrentReplicationIndex();
                }

                // the new event
                ExperimentStateEvent newEvent = new ExperimentStateEvent(
                        _originalExp,
                        e.getType(),
                        childExp.getCurrentDesignPoint(),
                        pointIdx,
                        replicateIdx);

                // to replace augment assistant when needed
                AugmentAssistant originalAugmentAsst = null;
                // The original experiment is not simulating during a parallel run, so its
                // isAugmenting() answers from the assistant. Swapping in the worker's assistant
                // while the start event is dispatched lets listeners see the worker's augment
                // mode. setAugmentAssistant() is allowed here because the original holds no entity
                // factory.
                if(e.getType() == 1) {
                    originalAugmentAsst = _originalExp.getAugmentAssistant();
                    _originalExp.setAugmentAssistant(childExp.
                                                     getAugmentAssistant());
                }
                try {
                    // fire the event on the original experiment
                    _originalExp.fireStateChanged(newEvent);
                } finally {
                    if(originalAugmentAsst != null) {
                        _originalExp.setAugmentAssistant(originalAugmentAsst);
                    }
                }
            } // end of the this.informParent(e);
        } // end of the ChildExperimentMonitor class

        // BEGINNING of the ChildLogMonitor
        private class ChildLogMonitor extends Handler {
            private Experiment _originalExp;
            private boolean _isClosed;

            public ChildLogMonitor(Experiment originalExp) {
                _originalExp = originalExp;
            }

            public void publish(LogRecord record) {
                if (_isClosed || !isLoggable(record)) {
                    return;
                }

                // the record may come from different sources
                Object source = null;
                Object time = null;
                if (record.getParameters() != null) {
                    // Parameter 0 is taken as the source and parameter 1 as the time; records
                    // without a source are dropped.
                    source = record.getParameters()[0];
                    if (record.getParameters().length > 1) {
                        time = record.getParameters()[1];
                    }
                }

                if (source == null) {
                    return;
                }

                // map the source onto the original experiment
                Experiment childExp = null;
                if(source instanceof Block) {
                    Block sourceBlock = (Block)source;
                    childExp = sourceBlock.getExperiment();
                    String blockPath = sourceBlock.getPathName();
                    if(blockPath != null) {
                        SimModel originalModel = _originalExp.getModel();
                        // A block is mapped to the block with the same dotted path in the original
                        // model, which must be a BlockContainer. If no such block is found, the
                        // worker's block stays the source.
                        String[] path = blockPath.split("\\.");
                        sourceBlock = BlockUtilities.findInstance((BlockContainer)originalModel, path);
                        if(sourceBlock != null) {
                            source = sourceBlock;
                        }
                    }
                } else if(source instanceof Experiment) {
                    // Records from the worker experiment are reported as coming from the original.
                    childExp = (Experiment)source;
                    source = _originalExp;
                }

                // Sources other than a block or an experiment are dropped.
                if(childExp == null) {
                    return;
                }

                DesignPoint point = childExp.getCurrentDesignPoint();
                int replicate = childExp.getCurrentReplicationIndex();
                if(point != null && replicate >= 0) {
                    if(DEBUG) {
                        System.out.println("log:  " + point.getPointIndex() + ", " + replicate);
                    }
                } else {
                    return;
                }

                // log it into the original experiment
                SimLogRecord newRecord = new SimLogRecord(
                        record.getLevel(),
                        record.getMessage());
                // The point index and the replicate are appended as parameters 2 and 3.
                newRecord.setParameters(new Object[] {
                                        source,
                                        time,
                                        new Integer(point.getPointIndex()),
                                        new Integer(replicate)});

                getLogger().getHandlers();
                getLogger().log(newRecord);

                // to close the handler
                if (record.getLevel() == Level.SEVERE) {
                    // After the first SEVERE record from its worker, this monitor closes and drops
                    // every later record.
                    this.close();
                }
            }

            public void flush() {
            }

            public void close() {
                _isClosed = true;
            }
        } // end of ChildLogMonitor class

        private class ResultEraser {
            private boolean _toSaveToLocal;
            private boolean _toSaveToRemote;
            private boolean _wasOk;

            public ResultEraser(boolean toSaveToLocal, boolean toSaveToRemote) {
                _toSaveToLocal = toSaveToLocal;
                _toSaveToRemote = toSaveToRemote;
            }

            /**
             * A throwaway anonymous Experiment is made only to reach the protected
             * deleteResultContents. Its constructor takes a number from the static name counter,
             * and a remote failure sets that throwaway's abort flag, not the original's.
             */
            public boolean erase() {
                // a throwaway experiment gives access to deleteResultContents
                new Experiment(null) {{
                    if (_toSaveToLocal) {
                        _wasOk = deleteResultContents(_experimentOriginal.getResultDirectory(),
                                                      false,
                                                      _experimentOriginal.getLogger());
                    }
                    if (_toSaveToRemote) {
                        _wasOk = deleteResultContents(_experimentOriginal.getResultDirectory(),
                                                      true,
                                                      _experimentOriginal.getLogger());
                    }
                }};
                // Reports the result of the last deletion performed, and false when neither
                // location was selected.
                return _wasOk;
            }
        } // end of the ResultEraser class
    }  // end of static abstract RunDelegate class

}
