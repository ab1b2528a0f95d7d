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
import com.ralnoro.analytics.simulation.integration.SASServerInfo;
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
 * An Experiment instance represents a simulation experiment for a system.
 * An experiment may have multiple design points, each of which designates the
 * factor values to be applied while simulating the model.  Conversely, results
 * for each specific set of factor values (replications) are recorded by the
 * design point, with averaged values of the replications set as the result of
 * the design point.
 *
 * <P>
 * Source code example, continued from the Experiment class.
 * <pre><code>
 * 14.    SingleServerQueueModel ssqModel = new SingleServerQueueModel();
 * 15.    Experiment exp = new Experiment(ssqModel);
 * 16.    exp.addExperimentStateListener(new ExperimentStateListener() {
 * 17.          public void stateChanged(ExperimentStateEvent e) {
 * 18.             if (e.getType() == ExperimentStateEvent.END_ALL) {
 * 19.                WaitMonitor waitMonitor = (WaitMonitor)ssqModel.findBlock("waitMonitor");
 * 20.                System.out.println("Average wait = " +
 * 21.                                          (Double)waitMonitor.getResultValue());
 * 22.             }
 * 23.          }
 * 24.    });
 * 25.    exp.batchStart();</code></pre>
 * In this example, we add an ExperimentStateListener at line 16, and define
 * the event handler to print out the average wait time if 'END_ALL'
 * ExperimentStateEvent is fired in line 17.  An experiment started at line 25
 * in our example would not finish execution until the Scheduler runs out
 * or the simulation is terminated by some event.
 */
public class Experiment implements SimObject {
   /**
    * Static, like the other SAS fields below, so one value is shared by every Experiment in the
    * JVM.
    */
   public static void setSASCodeString(String string) {
	sasCodeString = string;
}
	  private static String sasCodeString;
	  public String getsasCodeString() {
		return sasCodeString;
	}
	  private static ServiceCenter.ServiceTicket serviceTicket;
	  
	  private static SimLogRecord sasLogStart;
	  private static SimLogRecord sasLogEnd;
	  
	  private static boolean isParallel;
	  private static String sasFileName;
   public static class ReplicationSelection {
      DesignPoint _targetPoint;
      private int _fromIndex, _toIndex = -1;
      public ReplicationSelection(DesignPoint targetPoint,
                                  int fromIndex, int toIndex) {
         _targetPoint = targetPoint;
         _fromIndex = fromIndex;
         _toIndex = toIndex;
      }
      /**
       * A negative upper index selects every replication. Otherwise the range is inclusive, so 3
       * to 5 selects 3, 4 and 5.
       */
      public boolean isSelected(int replicationIndex) {
         return _toIndex < 0 || (replicationIndex >= _fromIndex &&
               replicationIndex <= _toIndex);
      }
   }

   /**
    * Wraps experiment in a Runnable so that the experiment can be executed in a
    * multi-threaded environment.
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
         _experiment.batchStart(true);
         // The latch is counted down at most once per task, whichever of run and terminate gets
         // there first.
         if (_doneSignal != null) {
           _doneSignal.countDown();
           _doneSignal = null;
         }
      }
      
      /**
       * Terminate the running experiment.
       */
      public void terminate() {
         _experiment.terminate();
         if (_doneSignal != null) {
            _doneSignal.countDown();
            _doneSignal = null;
         }
      }
   }   
   
   /** Resources used by Simulation class. */
   private static ResourceBundle _myResources =
      ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");
   /** The UUID that is consistent with related response analysis results. */
   private UUID _uuid;
   /** The name of the experiment. */
   private String _name = "default";
   /**
    * The scheduler that dispatches all simulation events in the experiment
    * execution.
    */
   private Scheduler _scheduler = new Scheduler();

   /** The factory that is owned by the experiment. */
   private EntityFactory _entityFactory;   
   /**
    * The simulation model that collaborates all event dispatching against
    * entity objects.
    */
   private SimModel _model;
   /**
    * The object that associates factors with responses, organizes multiple
    * design points and specifies the number of node replications at each
    * design point.
    */
   private DesignMatrix _designMatrix;   
   
   /**
    * The Logger that is to redirect either System.err or a PrintWriter
    * in terms of display/print/save requirement of the client program.
    */
   private Logger _logger;
   
   /**
    * The tracer that works as the trace logging system in Simulation Studio.
    */
   private Tracer _tracer;
   
   /** The thread where the experiment executes under GUI mode. */
   private Thread _GUIModeRunner;

   /** The design point currently being simulated.
    */
   private DesignPoint _currentDesignPoint;
   /** The index of the replication for the current design point.
    */
   private int _currentReplication;
   
   private int _totalReplicationCount = 0;
   
   private boolean _wasAborted; //to track abornmal ends to keep the GUI_state consistent with it.
   private boolean _wasResumed; //to track effects of a resume on clients
   
   /**
    * Inquiry if abort has been issued on the experiment.
    * @see #terminate()
    */
   public boolean isAborted() { return _wasAborted; }
   
   private boolean isBatchMode = false;
   
   public void setBatchMode(boolean isBatchMode) {
	   this.isBatchMode = isBatchMode;
   }
   public boolean isBatchMode() {
	   return isBatchMode;
   }
   
   /**
    * Empty event dispatched at the start time of a replication so that the
    * scheduler clock is advanced before the model's preRun is called.
    * @see SimModel#preRun
    */
   private SimEvent _starter = new SimEvent() {
      {
         // The starter and finisher use opposite ends of the tie-breaking range, so among events
         // at the same time they sort at opposite extremes relative to model events.
         setTieBreakingContext(new TieBreakingContext() {
            public double getTieBreakingValue() {
               return Double.POSITIVE_INFINITY;
            }
         });
      }
      public void actions() {}
   };
   /** Event that ends a replication at its end time. */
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
   
   private File _resultDir = new File("results");
   private File inputDataDir = new File("input_data");
   
   private boolean _isInAugment;
   private AugmentAssistant _augmentAssistant = 
      new AugmentAssistant() {
         public boolean isAugmenting() { return _isInAugment; } 
      };
   
   private ArrayList<ExperimentStateListener> _stateListeners =
      new ArrayList<ExperimentStateListener>(1);
   
   public Experiment(SimModel model) {
      this(null, model, null);
   }
   
   public Experiment(String name, SimModel model) {
      this(name, model, null);
   }
   
   public Experiment(String name, SimModel model, DesignMatrix matrix) {
      setModel(model);
      // Unnamed experiments are numbered from a static counter: "experiment 0", "experiment 1",
      // and so on. A null matrix is replaced by one with a single design point.
      if (name == null) name = "experiment " + String.valueOf(_experimentCount++);
      _name = name;
      if (matrix == null) {
         matrix = new DesignMatrix();
         matrix.addPoint();
      }
      _designMatrix = matrix;
      _designMatrix.setName(name);
      _designMatrix.setExperiment(this);
      if (_designMatrix.getPointCount() > 0)
         _currentDesignPoint = _designMatrix.getPoint(0);
   }
   
   /**
    * Releases experiment specific objects in the experiment.
    */
   public void dispose() {
      // Walked backwards because each removal shifts the later entries.
      for (int i=_stateListeners.size()-1; i>=0; i--)
         removeExperimentStateListener(_stateListeners.get(i));
      
      if (_entityFactory != null) {
         _entityFactory.clear();
         _entityFactory = null;
      }
      
      if (_logger != null) {
         Handler[] handlers = _logger.getHandlers();
         for (int i=0; i<handlers.length; i++)
            _logger.removeHandler(handlers[i]);
         _logger = null;
      }
   }
   
   /**
    * Associates a simulation model with this experiment. This will override
    * the default setting as an input from Java class constructor. An experiment
    * must have an associated simulation model object for its simulation
    * execution.
    * @param model the simulation model to be associated with this experiment.
    */
   public synchronized void setModel(SimModel model) {
      _model = model;
   }
   /**
    * Gets the simulation model that was associated with the experiment and is
    * used in its simulation execution.
    * @return the simulation model that is associated with this experiment.
    */
   public synchronized SimModel getModel() { return _model; }
   
   /**
    * Gets the DesignMatrix that holds design point objects.
    */
   public DesignMatrix getDesignMatrix() {
      return _designMatrix;
   }
   
   /**
    * Gets the design point attached to the currently running replication.
    */
   public DesignPoint getCurrentDesignPoint() {
      return _currentDesignPoint;
   }
   
   /**
    * Gets the current replication index as the identifier of the DesignPoint
    * object attached to the currently running replication.
    */
   public int getCurrentReplicationIndex() {
      return _currentReplication;
   }
   
   /**
    * Gets the Logger that is used for redirecting <code>System.err</code>
    * to the ability to control destination and format of string messages.
    */
   public Logger getLogger() {
      if (_logger == null) {
         // Logger.getLogger returns the same instance for the same name. The millisecond and UUID
         // suffix keeps experiments from sharing one logger and its handlers.
         _logger = Logger.getLogger(
            "com.ralnoro.qsim.logging.experiment" + 
             String.valueOf(System.currentTimeMillis()) + "-" + UUID.randomUUID());
         _logger.addHandler(new MyLogHandler());
      }
      return _logger;
   }
   
   /**
    * Sets the Logger used by the experiment.
    */
   public void setLogger(Logger logger) {
      _logger = logger;
   }
   
   /**
    * Gets the Tracer that is used for replacing <code>System.out</code>
    * to record trace output in block instances of the experiment.
    */
   public Tracer getTracer() {
      if (_tracer == null) {
         _tracer = new Tracer();
      }
      return _tracer;
   }
   
   public void setTracer(Tracer tracer) {
      // getTracer() creates the default tracer if none exists. Setting the same tracer again does
      // nothing.
      if (getTracer() == tracer) return;
      _tracer = tracer;
   }
   
   public void setResultDirectory(File resultDir) {
      _resultDir = resultDir;
   }
   
   public File getResultDirectory() { return _resultDir; }
   
   // ----------------------------------------------------------------
   // General session data associated with the experiment
   // ----------------------------------------------------------------
   public void setName(String name) {
      getDesignMatrix().setName(name);
   }
   
   public String getName() {
      return getDesignMatrix().getName();
   }
   
   public String toString() { return getName(); }
   
   public void setUUID(UUID uuid) {
      getDesignMatrix().setUUID(uuid);
   }
   
   public UUID getUUID() {
      return getDesignMatrix().getUUID();
   }
   
   public ExperimentViewer getViewer() {
      return null;
   }
   
   /**
    * Gets the number of replicates assigned for a design point in this
    * experiment.
    * @return the number of replications at this design point.
    */
   public final int getNumRuns() {
      // These read the current design point, which batchStart moves from point to point. Between
      // runs it is whichever point was set last.
      return _currentDesignPoint.getNumReplicates();
   }
   
   /**
    * Gets the time at which each replication starts.
    * @return the start time property of each replication.
    */
   public final double getStartTime() {
      return _currentDesignPoint.getStartTime();
   }
   
   /**
    * Gets the time at which each replication ends.
    * @return the end time property of each replication.
    */
   public final double getEndTime() {
      return _currentDesignPoint.getEndTime();
   }
   
   /**
    * Gets the current simulation time for the current replication.
    */
   public final double getCurrentTime() {
      return _scheduler.getCurrentTime();
   }
   
   // ----------------------------------------------------------------
   // operations
   // ----------------------------------------------------------------
   /**
    * Gets the Scheduler that dispatches simulation events for the replication.
    */
   public final Scheduler getScheduler() {
      return _scheduler;
   }
   
   /**
    * Inquiry whether the augment-in-run mode is turned on.
    * 
    * i.e. if each replication has a next-stage linking point
    * that is used for judging if a replication should get terminated. 
    */
   public boolean isAugmenting() {
      // Outside a run the augment assistant answers, so worker clones report the flag their
      // ParallelAugmentAssistant was given.
      if (!isSimulating() && getAugmentAssistant() != null) {
         //when augment assistant is in work, it is in charge of augment query.
         return getAugmentAssistant().isAugmenting();
      }
      return _isInAugment;
   }
   
   /**
    * Inquiry if the experiment is currently executing simulation.
    */
   public boolean isSimulating() {
      // True only between batchStart creating the entity factory and the end-of-run teardown.
      return _entityFactory != null;
   }

   
   private ThreadGroup _oldGUIThreadGroup = null; 
   
   /**
    * Starts simulation execution on the experiment.
    * If the experiment is associated with a simulation model within GUI mode,
    * the actual execution of a replication will take place in a separate
    * thread.  The start method will  return right away for branching to
    * handle other tasks through the GUI.
    * @param isAugment a Boolean option in which TRUE indicates an augment
    * call to be made and FALSE default to indicate the normal run call
    * returning a new set of result from scratch.  This mode will remain
    * effective until the method returns and a run-specific flag that is
    * accessible through model blocks will be maintained by the Experiment
    * to alleviate the need for explicitly specifying false mode upon
    * exit from batch-order calls.
    */
   public synchronized void start(final boolean isAugment) {
      // Without the "SimulationStudio" context entry, the run happens on the calling thread and
      // returns when it ends.
      if (SimContext.get("SimulationStudio") == null) {
         batchStart(isAugment);
         return;
      }
      // Cleans up the thread group left by the last terminate: its threads are interrupted and the
      // closeable ones closed.
      if (_oldGUIThreadGroup != null && !_oldGUIThreadGroup.isDestroyed()) {
         _oldGUIThreadGroup.interrupt();
         Thread[] threads = new Thread[_oldGUIThreadGroup.activeCount()];
         int threadCount = _oldGUIThreadGroup.enumerate(threads);
         for (int i=0; i<threadCount; i++)
         if (threads[i] instanceof java.io.Closeable) {
            try {
               ((java.io.Closeable)threads[i]).close();
            }
            catch (Exception e){
            }
         }
         _oldGUIThreadGroup = null;
      }
      final ThreadGroup GUIRunnerGroup = new ThreadGroup(String.valueOf(
         System.currentTimeMillis()));

      // Named so that terminateImpl can find it in the group and interrupt it. It ends when
      // interrupted, or on a wake-up that finds _wasAborted set.
      final Thread aliveSign = new Thread(GUIRunnerGroup, 
         "_sim_GUIModeRunner_alive_sign") {
            public void run() {
               synchronized(this) {
                  while (!_wasAborted) {
                     try {wait();}
                     catch (InterruptedException e){
                        return;
                     }
                  }
               }
            }
         };
      aliveSign.start();
      
      Runnable myRunnable = new Runnable() {
         public void run() {
            try {
              batchStart(isAugment);
            }
            finally {
               // Interrupted even if batchStart throws.
               aliveSign.interrupt();
            }
         }
      };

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
   
   public synchronized void batchStart(boolean isAugment) {
      // Set on every run, including runs started through start(), so isBatchMode() is true once
      // any run has begun.
      setBatchMode(true);
      
      if (getModel() == null) {
         getLogger().log(new SimLogRecord(Level.SEVERE,
            _myResources.getString("NoModel.error.txt"), this));
         _wasAborted = true;
         return;
      }
      if (_designMatrix.getPointCount() <= 0) {
         getLogger().log(new SimLogRecord(Level.SEVERE,
            _myResources.getString("NoDesignPoint.error.txt"), this));
         _wasAborted = true;
         return;
      }
      
      // isSimulating() is true from here until the factory is released at the end of the run or
      // on an abort.
      _entityFactory = new EntityFactory(this);
      if (_model instanceof EntityTypeHolder) {
         Collection<EntityType> ets =
            ((EntityTypeHolder)_model).getEntityTypes();
         for (final EntityType type : ets) {
            try {
               // Each run registers clones of the model's entity types rather than the model's own
               // instances.
               registerEntityType(type.clone());
            }
            catch (CloneNotSupportedException ex) {
               String msgPattern = _myResources.getString(
                  "RecreateEntityType.error.message.fmt");
               getLogger().log(new SimLogRecord(Level.SEVERE,
                  SimUtilities.formatString(msgPattern, type.getName()), this));
               _wasAborted = true;
               releaseEntityFactory();
               return;
            }
         }
      }
      
      // Reset only after the model, design point and entity type checks, so aborts from those
      // early returns stay visible through isAborted().
      _wasAborted = false;
      resetResultDirectory(isAugment);
      if (_wasAborted) {
         releaseEntityFactory();
         return;
      }
      
      // A fresh adapter is made for each run. The time-change listener is added only while tracing
      // is on, and tracerToggled adds or removes it later.
      _tracerAdapter = new MyTracerAdapter();
      if (getTracer().isEnabled()) {
         getScheduler().addTimeChangeListener(_tracerAdapter);
      }
      getTracer().addTraceListener(_tracerAdapter);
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

      ListSelectionModel lsm = _designMatrix.getPointSelectionModel();
      int index0 = lsm.getMinSelectionIndex();
      int index1 = lsm.getMaxSelectionIndex();
      // An empty or inverted selection is replaced by all points. Otherwise only the selected
      // indices between the minimum and maximum run.
      if (index0 < 0 || index1 < 0 || index1 < index0) {
         //reset to all points selected
         lsm.setSelectionInterval(0, _designMatrix.getPointCount()-1);
         index0 = 0; index1 = _designMatrix.getPointCount() - 1;
      }
      _currentDesignPoint = _designMatrix.getPoint(index0);
      
      _isInAugment = isAugment;
      _totalReplicationCount = 0;
      //send the start-of-experiment notice
      fireStateChanged(1);
      
      //run to warm up state
      _model.init(this);
      // Model init and warm-up happen once per experiment run, not once per replication.
      _model.warmUp();
      if (_wasAborted) {
         _model.terminate(); releaseEntityFactory(); return;
      }

      // An augment run keeps earlier response records so that valid ones can be skipped.
      if (!isAugment) {
         //clear previous results for a new run
         _designMatrix.clearResponseRecords(true);
      }
      
      int f; //factor anchor index
      boolean isTerminated = false;
      for (int i=index0; !_wasAborted && i<=index1; i++) {
         if (!lsm.isSelectedIndex(i)) continue;
         
         _currentDesignPoint = _designMatrix.getPoint(i);
         
         //send new design point injection state notice
         fireStateChanged(6);
         
         //run all replications for the design point
         int replicationCount = _currentDesignPoint.getNumReplicates();
         
         REPLICATION:
         for (int replicate=0; replicate<replicationCount &&
               !_wasAborted; replicate++) {
            
            _currentReplication = replicate;
            _totalReplicationCount++;
            //set current augment flag
            if (isAugment) {
               _isInAugment = getAugmentAssistant()
                  .isRecordValid(_currentDesignPoint, replicate);
            }
            else {
               //Note: _isInAugment is always false when not isAugment.
               _isInAugment = false;
            }
                        
            //set factor value representing current design point
            for (f=0; f<factorAnchors.length; f++) {
               // The empty string is what the error message shows if reading the factor value
               // itself throws.
               Object value = "";
               try {
                  value = _currentDesignPoint.getFactorValue(factorAnchors[f].getName());
                  factorAnchors[f].pushFactorValue(value);
               }
               catch (Exception ex) {
                  String msgPattern = _myResources.getString(
                       "SetFactorValue.error.message.fmt");
                  getLogger().log(new SimLogRecord(Level.SEVERE,
                     SimUtilities.formatString(msgPattern, 
                        new Object[] {value, factorAnchors[f].getName()}), this));
                  _wasAborted = true;
                  break REPLICATION;
               }
            }

            //send start-of-replication experiment state notice
            fireStateChanged(10,
               _currentReplication);
               
            //resetup scheduler for each replicate
            _scheduler.reset();
            
            //inject first event into the event list
            if (_scheduler.getCurrentTime() != getStartTime())
            {
               // Runs after the scheduler reset of each replication, and only when the reset
               // leaves the clock somewhere other than the start time. Dispatching the empty
               // starter moves the clock there before preRun.
               _scheduler.schedule(_starter, getStartTime());
               _scheduler.dispatch();
            }

            // Clears the paused state, including the "is animation paused" context flag, before
            // the model's preRun.
            setResumed(true);
            _model.preRun();
            if (_wasAborted) { break REPLICATION; }
            
            //release current entity list
            _entityFactory.clear();
            
            // An infinite end time schedules no finisher, so the replication runs until the event
            // list empties or something terminates it. The finisher is scheduled with the span end
            // − start: a start of 10 and an end of 100 give 90.
            if (!Double.isInfinite(getEndTime())) {
               try {
                  _scheduler.schedule(_finisher, getEndTime() - getStartTime());
               }
               catch (Exception ex) { //more specific: IllegalSchedulerException
                  getLogger().log(new SimLogRecord(Level.SEVERE,
                     _myResources.getString("InvalidGlobalEndTime.error.txt"),
                     this));
                  _wasAborted = true;
               }
            }
            
            //send begin-run experiment state notice
            fireStateChanged(11,
               _currentReplication);
               
            _model.start();
            if (_wasAborted) { break REPLICATION; }
            
            // A replication whose record is already valid is not dispatched and pulls no
            // responses. Only postRun runs, so the model can still link next-stage processes.
            if (_isInAugment) { //record already valid: no dispatching needed
               fireStateChanged(12,
                  _currentReplication);
               //model would/may associate next-stage processes
               _model.postRun();
            }
            else {
                //dispatch each node event
               try {
                  _scheduler.dispatch();
               }
               catch (Exception ex) {
                  System.out.println("SIMERROR0001");
                  getLogger().log(new SimLogRecord(Level.SEVERE, ex.getMessage(),
                     this));
                  _wasAborted = true;
               }
               // batchStart holds this object's monitor for the whole run. wait() releases it so
               // that resume(), which also synchronizes on this, can set the flag and notify. If
               // resume came before this point, wasResumed() is already true and the wait is
               // skipped, so the notify is not missed.
               while (_scheduler.isPaused()) {
                  if (!wasResumed()) {
                     synchronized(this) {
                        try { this.wait(); }
                        catch (InterruptedException e) {}
                     }
                  }
                  boolean isToResume = false;
                  // This is the same lock terminate() takes in GUI mode, so an abort cannot land
                  // between reading the terminated/aborted state and calling resume.
                  synchronized(_designMatrix) {
                     isTerminated = _scheduler.isTerminated();
                     isToResume = !isTerminated && !_wasAborted;
                  }
                  if (isToResume) {
                     _scheduler.resume();
                  }
               }
               isTerminated = _scheduler.isTerminated();
               if ((_scheduler.isFinished() || isTerminated) && !_wasAborted) {
                  fireStateChanged(12,
                     _currentReplication);
                  //model would/may associate next-stage processes
                  _model.postRun();
                  for (int r=0; r<responseAnchors.length; r++) {
                     Object responseValue;
                     try {
                        responseValue = responseAnchors[r].pullResponseValue();
                     }
                     catch (Exception ex) {
                        String msgPattern = _myResources.getString(
                          "PullResponseValue.error.message.fmt");
                        getLogger().log(new SimLogRecord(
                          Level.SEVERE,
                          SimUtilities.formatString(msgPattern, responseNames[r]),
                          this));
                        // With the default logger from getLogger(), this SEVERE record also
                        // terminates the experiment. The remaining responses of this replication
                        // are still read, but no further replication starts.
                        continue;
                     }
                     //plug the value to the response-record at the index
                     if (responseValue instanceof Number) {
                        // Numeric responses are also kept as the per-replication record used for
                        // summaries and augment checks. Other values only replace the current
                        // response value below.
                        _currentDesignPoint.setResponseRecord(responseNames[r],
                           _currentReplication,
                           ((Number)responseValue).doubleValue());
                     }
                     //set value as it is
                     _currentDesignPoint.setResponseValue(
                        responseNames[r], responseValue);
                  }
                  //send the result prepared signal
                  fireStateChanged(
                     13,
                     _currentReplication);
               }
            }
            
         } //end of a single replication
         
         if (!_wasAborted) {
            for (int r=0; r<responseNames.length; r++) {
               double summary = _currentDesignPoint.summarizeResponseRecord(
                  responseNames[r]);
               // A summary replaces the last pulled value only when it is defined. A NaN summary
               // leaves that value in place.
               if (!Double.isNaN(summary)) {
                  _currentDesignPoint.setResponseValue(responseNames[r], summary);
               }
            }
         }
         
         //send new design point result signal
         fireStateChanged(7);
      } //end of all design points
      
      if (SimContext.get("SimulationStudio") != null &&
          _designMatrix != null && _designMatrix.getAutomaticSave())
      {
        _designMatrix.saveFile(_designMatrix.getOutputFile());
      }
      // The end-of-experiment notice goes out when the scheduler finished, or for an augment or
      // terminated run that was not aborted.
      if (_scheduler.isFinished() ||
          ((isAugment || isTerminated) && !_wasAborted)) //isAugment means yield next-stage 
      {
         //send the ending message so that the viewer will be updated
         //to handle view clean-up of the experiment/model the experiment
         //runs on.
         fireStateChanged(5);
      }
      _model.terminate();
      
      //Release experiment entity factory
      _entityFactory.clear();
      _entityFactory = null;
      
      getTracer().finish();
      getTracer().removeTraceListener(_tracerAdapter);
      getScheduler().removeTimeChangeListener(_tracerAdapter);
      _tracerAdapter = null;
   }
   

   /**
    * Stops simulation execution temporarily for breakpoint inspections.
    */
   public void pause() {
      // Marks the run as not resumed first, so batchStart's pause loop waits for resume(). The
      // pause and its notice happen only if the scheduler has not finished.
      setResumed(false);
      if (_scheduler.isRunning()) ;
      if (!_scheduler.isFinished()) {
         _scheduler.pause();
         fireStateChanged(2);
      }
   }
   
   /**
    * Restarts simulation execution from a previous pause.
    */
   public void resume() {
      synchronized(this) {
         // Wakes the thread waiting in batchStart's pause loop.
         fireStateChanged(3);
         setResumed(true);
         notify();
      }
   }

   /**
    * Aborts simulation execution with necessary safe exits to
    * all external systems used by the model simulation.
    */
   public void terminate() {
      // GUI runs take the design-matrix lock so the abort is ordered against the resume check in
      // batchStart's pause loop. Batch runs call straight through.
      if (_GUIModeRunner != null) { //only apply to GUI mode
         synchronized(_designMatrix) {
            terminateImpl();
         }
      }
      else
         terminateImpl();
   }
   
   protected void terminateImpl() {
      boolean wasPaused = _scheduler.isPaused();
      _scheduler.abort();
      _wasAborted = true;
      // A paused runner sitting in wait() inside batchStart is interrupted so that it wakes and
      // sees the abort. If the runner thread has already ended while the entity factory is still
      // set, the teardown batchStart would have done runs here instead.
      if (wasPaused && _GUIModeRunner != null) {
         if (_GUIModeRunner.getState() == Thread.State.WAITING) {
         	_GUIModeRunner.interrupt();
         }
         else if (_GUIModeRunner.getState() == Thread.State.TERMINATED) {
            if (_entityFactory == null) ; //termination ended
            else {
               _model.terminate();
               _entityFactory.clear();
               _entityFactory = null;
            }
         }
      }
      if (_GUIModeRunner != null) {
         ThreadGroup tg = _GUIModeRunner.getThreadGroup();
         if (tg != null) {
            //Note: interrupt the alive-sign thread and close closeable
            //threads of the GUI runner group.
            Thread[] threads = new Thread[tg.activeCount()];
            int threadCount = tg.enumerate(threads);
            for (int i=0; i<threadCount; i++) {
               if (threads[i].isInterrupted()) continue;
               String name = threads[i].getName();
               if ("_sim_GUIModeRunner_alive_sign".equals(name)) {
                  threads[i].interrupt();
               }
               else if (threads[i] instanceof java.io.Closeable) {
                  try {
                     ((java.io.Closeable)threads[i]).close();
                  }
                  catch (Exception e){
                  }
               }
            }
         }
         // Kept so the next start() interrupts this group and closes its closeable threads before
         // it builds a new group.
         _oldGUIThreadGroup = tg; //enqueue the run-time group for the next round
         
         _GUIModeRunner.interrupt(); //allow it for thread pool to release it
         _GUIModeRunner = null;
      }
      fireStateChanged(4);
      _wasAborted = true;
      getTracer().finish();
      getTracer().removeTraceListener(_tracerAdapter);
      getScheduler().removeTimeChangeListener(_tracerAdapter);
      _tracerAdapter = null;
   }
   
   protected boolean wasResumed() {
      return _wasResumed;
   }
   /**
    * Also publishes the opposite value as "is animation paused" in SimContext, which pauseRun
    * polls.
    */
   protected final void setResumed(boolean wasResumed) {
      _wasResumed = wasResumed;
      SimContext.put("is animation paused", !wasResumed);
   }
   
   /**
    * Registers an ExperimentStateListener object to the current experiment
    * so that state change events can be intercepted for client program's
    * informational needs.
    *
    * Examples of such informational needs may include (non-exclusive):
    * collecting and saving specified results at the end of a replication;
    * moving simulation entities alone the timeline etc.
    * @param l the ExperimentStateListener object for responding to state
    * change events of the current experiment.
    * @see ExperimentStateEvent
    */
   public void addExperimentStateListener(ExperimentStateListener l) {
      // Adding the same listener twice has no effect.
      if (!_stateListeners.contains(l))
         _stateListeners.add(l);
   }
   
   /**
    * Removes the ExperimentStateListener object (if any) that has previously
    * been added to the listener list using the addExperimentStateListener
    * method call.
    * @param l the ExperimentStateListener object that is no longer interested
    * in listening to the state changes of the current experiment.
    * @see #addExperimentStateListener
    */
   public void removeExperimentStateListener(ExperimentStateListener l) {
      _stateListeners.remove(l);
   }
   
   protected void fireStateChanged(int eventType) {
      // Returns before reading the current design point when nobody is listening.
      if (_stateListeners.size() == 0) return;
      fireStateChanged(new ExperimentStateEvent(this, eventType, null,
         getCurrentDesignPoint().getPointIndex(),
         getCurrentReplicationIndex()));
   }
   
   protected void fireStateChanged(int eventType, int replication) {
      if (_stateListeners.size() == 0) return;
      fireStateChanged(new ExperimentStateEvent(this, eventType,
         new Integer(replication), getCurrentDesignPoint().getPointIndex(),
         getCurrentReplicationIndex()));
   }
   
   /**
    * Fires a specified notice to all listeners registered with an event.
    * @see #removeExperimentStateListener
    */
   public void fireStateChanged(ExperimentStateEvent e) {
      if (_stateListeners.size() == 0 || e == null) return;
      //invoke each registered listener with the event
      for (int i=0; i<_stateListeners.size(); i++) {
         ExperimentStateListener listener =
            _stateListeners.get(i);
         listener.stateChanged(e);
      }
   }

   // -------------------------------------------------------------------
   
   
   
   public void registerEntityType(EntityType entityType) {
      _entityFactory.registerEntityType(entityType);
   }
   public EntityType findEntityType(String name) {
      return _entityFactory.findEntityType(name);
   }

   // -------------------------------------------------------------------
   // Entity management
   public Entity createEntity(EntityType type) {
      return _entityFactory.createEntity(type);
   }
   public Entity createEntity(String typeName) {
      return _entityFactory.createEntity(typeName);
   }
   public Entity cloneEntity(Entity e) {
      return _entityFactory.cloneEntity(e);
   }
   public ArrayList<Entity> findEntity(String typeName, EntityInspector inspector) {
      return _entityFactory.findEntity(typeName, inspector);
   }
   public void disposeEntity(Entity e) {
      _entityFactory.disposeEntity(e);
   }
   
   // -------------------------------------------------------------------
   // EntityGroup management
   public EntityGroup createEntityGroup(SearchClause rule, boolean dynamic) {
      return _entityFactory.createEntityGroup(rule, dynamic);
   }
   public void disposeEntityGroup(EntityGroup group) {
      _entityFactory.disposeEntityGroup(group);
   }
   

   
   class MyLogHandler extends Handler {
      private String prefix = MyLogHandler.class.getName();

      public MyLogHandler() {
         LogManager manager = LogManager.getLogManager();

         String className = MyLogHandler.class.getName();
         // The level defaults to ALL and can be overridden by the LogManager property "<class
         // name>.level". An unparseable value is ignored and ALL stays.
         setLevel(Level.ALL); // set to a default
         try {
            String value = manager.getProperty(className + ".level");
            if (value != null)
               setLevel(Level.parse(value));
         }
         catch (IllegalArgumentException e) {
         }

         String value = manager.getProperty(className + ".prefix");
         if (value != null)
            prefix = value;

         setFormatter(new SimpleFormatter());
      }

      public void publish(LogRecord record) {
         if (!isLoggable(record)) return;
         
         //records above WARNING abort the experiment
         if (record.getLevel().intValue() > Level.WARNING.intValue()) {
               // Only levels above WARNING count, which among the standard levels is SEVERE. So
               // every SEVERE record logged through the default logger ends the experiment.
               terminate();
         }
      }

      public void flush() {}
      public void close() {}
   }
   
   // ---------------------------------------------------------------------
   // tracer implementation
   // ---------------------------------------------------------------------
   class MyTracerAdapter extends TracerAdapter implements TimeChangeListener {
      private String _msgPattern = _myResources.getString(
         "SimulationTime.trace.message.fmt");
      public void timeChanged(TimeChangeEvent e) {
         // Each time step replaces earlier trace records with a single line showing the new time.
         getTracer().clearTraceRecords();
         getTracer().trace(SimUtilities.formatString(_msgPattern,
            getCurrentTime()));
      }
      /**
       * Keeps the time listener registered exactly while tracing is on.
       */
      public void tracerToggled(TracerEvent e) {
         if (getTracer().isEnabled()) {
            getScheduler().addTimeChangeListener(this);
         }
         else
            getScheduler().removeTimeChangeListener(this);
      }
   }
   private MyTracerAdapter _tracerAdapter = new MyTracerAdapter();
   
   /**
    * Returns anchors in factor order, and no factors give an empty array. Once an anchor with
    * peers is met, the result switches to a list. The list holds the earlier anchors, then each
    * later anchor followed by its peers in ring order, so the array can be longer than
    * factorNames. Example: factors A and B, where B's ring is B → B2 → B3 → B, give [A, B, B2,
    * B3].
    */
   private FactorAnchor[] findFactorAnchors(String[] factorNames) {
      if (_wasAborted) return null;
      FactorAnchor[] factorAnchors = null;
      
      if (factorNames.length > 0) {
         Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
         if (anchorMap == null || anchorMap.isEmpty()) {
            getLogger().log(new SimLogRecord(Level.SEVERE,
               _myResources.getString("NoFactorAnchorsForModel.error.txt"), this));
            return null;
         }
         
         ArrayList<FactorAnchor> peeredAnchors = null;
         for (int i=0; i<factorNames.length; i++) {
            FactorAnchor anchor = (FactorAnchor)anchorMap.get(factorNames[i]);
            if (anchor == null) {
               String msgPattern = _myResources.getString("NoFactorAnchor.error.message.fmt");
               getLogger().log(new SimLogRecord(Level.SEVERE,
                  SimUtilities.formatString(msgPattern, factorNames[i]), this));
               return null;
            }
            //factor anchor retrieved; now check peers
            if (peeredAnchors == null && !anchor.hasPeers()) {
               //leave SAS anchor object array intact
               if (factorAnchors == null) {
                  factorAnchors = new FactorAnchor[factorNames.length];
               }
               factorAnchors[i] = anchor;
            }
            else {
               //construct peer group in all case
               if (peeredAnchors == null) {
                  peeredAnchors = new ArrayList<FactorAnchor>();
                  for (int k=0; k<i; k++) peeredAnchors.add(factorAnchors[k]);
               }
               peeredAnchors.add(anchor);
               // Follows the peer ring until it returns to the starting anchor or ends.
               for (FactorAnchor nextPeer = anchor.getNextPeer();
                    nextPeer != null && nextPeer != anchor;
                    nextPeer = nextPeer.getNextPeer()) {
                  peeredAnchors.add(nextPeer);
               }//for all peer anchor
               
            }//if !peer group exists
         } //for each factor

         if (peeredAnchors != null) {
            //replace array
            factorAnchors = peeredAnchors.toArray(new FactorAnchor[0]);
         }
      }
      else {
         factorAnchors = new FactorAnchor[0];
      }
      
      return factorAnchors;
   }
   
   /**
    * Returns one anchor per response name, in the same order. No responses give an empty array; an
    * unknown name is logged and yields null.
    */
   private ResponseAnchor[] findResponseAnchors(String[] responseNames) {
      if (_wasAborted) return null;
      ResponseAnchor[] responseAnchors = null;
      
      if (responseNames.length > 0) {
         Map<String, Object> anchorMap = DOEService.getResponseMap(_model);
         if (anchorMap == null || anchorMap.isEmpty()) {
            getLogger().log(new SimLogRecord(Level.SEVERE,
               _myResources.getString("NoResponseAnchorsForModel.error.txt"), this));
            return null;
         }
         
         responseAnchors = new ResponseAnchor[responseNames.length];
         for (int i=0; i<responseNames.length; i++) {
            responseAnchors[i] =
               (ResponseAnchor)anchorMap.get(responseNames[i]);
            if (responseAnchors[i] == null) { //failure to match
               String msgPattern = _myResources.getString("NoResponseAnchor.error.message.fmt");
               getLogger().log(new SimLogRecord(Level.SEVERE,
                  SimUtilities.formatString(msgPattern, responseNames[i]), this));
               responseAnchors = null;
               break;
            }
         }
      }
      else {
         responseAnchors = new ResponseAnchor[0];
      }
      
      return responseAnchors;
   }

   /**
    * Prepares the results folder used by the model's output blocks,
    * clearing previous results unless augmenting.
    */
   private void resetResultDirectory(boolean isAugment) {
      BlockContainer hierarchicalModel = null;
      boolean toSaveToLocal = false;
      boolean toSaveToRemote = false;
      if (getModel() instanceof BlockContainer) {
         hierarchicalModel = (BlockContainer)getModel();
         List<Block> resultBlocks = BlockUtilities.collectAllInstances(
            hierarchicalModel,
            new Class[] {OutputFileAccess.class}, null);
         
         // An automatically saving block counts as remote only when it depends on a SAS service
         // whose server is remote; all others count as local. The scan stops once both kinds have
         // been seen.
         for(int i=0; i < resultBlocks.size(); i++) {
	     	OutputFileAccess ofa = (OutputFileAccess)resultBlocks.get(i);
	        if (ofa.getAutomaticSave()) {
	           // This flag is static and never cleared here. Once any experiment finds an
	           // automatic-save block, it stays true for the whole JVM.
	           setAutomaticSaveSet(true);
	           if (ofa instanceof SASServiceDependent) {
	               SASServerInfo server = SimContext.getSASServerInfo(
	                  ((SASServiceDependent)ofa).getServiceHostAlias());
		           if (server != null && server.isRemote()) {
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
      }

      File existingResultsDirectory = null;
      boolean batchMode = SimContext.isBatchMode();
      String serviceHostAlias = null;
      // Any local block makes the local host the base for the batch-mode path; otherwise the
      // remote host is used.
      if (toSaveToLocal) {
    	  serviceHostAlias = "LocalHost";
      } else {
    	  serviceHostAlias = "RemoteHost";
      }
      if (batchMode) {
    	 SASServerInfo serverInfo = SimContext.getSASServerInfo(serviceHostAlias);
    	 if (serverInfo != null) {
    		serverInfo.getSystemType();
    		String sep = "/";
    		existingResultsDirectory = new File(SimContext.buildAbsoluteFilePath(
    	    	serviceHostAlias, getResultDirectory()),
    	        sep);
    	 }
      } else {
         existingResultsDirectory = SimContext.findRealFile(getResultDirectory());
      }
      
      // Only a new run deletes earlier results; an augment run adds to them.
      if (!isAugment) {
    	 if (toSaveToLocal) {
          	deleteResultContents(existingResultsDirectory, false, getLogger());
    	 }
    	 if (toSaveToRemote) {
    	     deleteResultContents(getResultDirectory(), true, getLogger());
    	 }
      }
      if (_wasAborted) {
         return;
      }
      
      // A missing local directory is created and looked up again, so blocks are pointed at a real
      // path.
      if (toSaveToLocal && existingResultsDirectory == null) {
    	 SimContext.createRealDirectory(getResultDirectory());
         existingResultsDirectory = SimContext.findRealFile(getResultDirectory());
    	   }
        
      if (toSaveToRemote) {
         ServiceCenter.ServiceTicket ticket = null;
         try {
            ticket = ServiceCenter.requestServiceTicket("RemoteHost");
            ServiceCenter.createDirectory(ticket, getResultDirectory());
            
         } catch (IOException ex) {
            String msgPattern = _myResources.getString("CreateRemoteDir.error.message.fmt");
            getLogger().log(new SimLogRecord(Level.SEVERE,
               SimUtilities.formatString(msgPattern, getResultDirectory().getPath()), this));
            _wasAborted = true;
         }
         finally {
            // Released in finally, even when requesting the ticket failed and it is still null.
            ServiceCenter.releaseServiceTicket(ticket);
         } 
      }

      // Output blocks are pointed at the resolved local directory, or at the plain result
      // directory on the remote side.
      if (hierarchicalModel != null) {
    	if (toSaveToLocal) {
    	   BlockUtilities.adjustOutputDirectory(hierarchicalModel,
            	existingResultsDirectory);
    	}
    	if (toSaveToRemote) {
    	   BlockUtilities.adjustOutputDirectory(hierarchicalModel,
            	getResultDirectory());
    	  }
    	}
      }
   
   /**
    * Deletes what is inside resultsRoot but keeps the directory itself.
    */
   protected boolean deleteResultContents(File resultsRoot, boolean isRemote, Logger logger) {
      return deleteResultContents(resultsRoot, resultsRoot, isRemote, logger);
   }

   protected boolean deleteResultContents(File resultsRoot, File location, boolean isRemote, Logger logger) {     
      boolean isOk = true;
      // Local deletion is depth-first, so files go before their directories. A null or missing
      // location counts as success.
      if (!isRemote) {
         if (location == null || !location.exists()) return isOk;
   
         if(location.isDirectory()) {
            File[] children = location.listFiles();
            for(int i=0; isOk && i<children.length; i++) {
               isOk = deleteResultContents(
            		 resultsRoot, children[i], false, logger);
            }
         }
         // The directory is now empty so delete it
         if (location!=resultsRoot) {
        	location.delete();
         }
      }
      else {
            ServiceCenter.ServiceTicket ticket = null;
            try {
               ticket = ServiceCenter.requestServiceTicket("RemoteHost");
               ServiceCenter.deleteDirectory(ticket, location);
            }
            catch (IOException ex) {
               String errorMsg = ex.getMessage();
               // A message about not finding the remote SAS server is kept as is. Any other
               // failure is replaced by a generic message naming the directory.
               if (errorMsg == null ||
                     !errorMsg.startsWith(_myResources.getString(
                           "FindRemoteSASServer.error.txt"))) {
                  String msgPattern = _myResources.getString(
                     "CreateDeleteDir.error.message.fmt");
                  errorMsg = 
                     SimUtilities.formatString(msgPattern, location.getPath());
               }
               logger.log(new SimLogRecord(Level.SEVERE, errorMsg, this));
               // On a remote failure, the experiment this is called on is marked aborted.
               _wasAborted = true;
               isOk = false;
            }
            finally {
            ServiceCenter.releaseServiceTicket(ticket);
            }
      }
      
      return isOk;
   }
   
   private static boolean automaticSaveSet = false;
   
   // ---------------------------------------------------------------------
   // data members
   private static int _experimentCount;
   
   public static abstract class RunDelegate {
      private Experiment _experimentOriginal;
      protected boolean _wasFinished;
      protected Class<? extends SimModelReader> _simModelReaderType = 
         BasicModelReader.class;
      private SimModelReader _modelReader;
      private InputStream _modelInputStream;
      
      private ExecutorService _parallelThreadPool;
      private ArrayList<SimExperimentTask> _projectTasks = 
         new ArrayList<SimExperimentTask>();
      private Map<DesignPoint, ReplicationSelection> _workloadMap = 
         new HashMap<DesignPoint, ReplicationSelection>();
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
         
         @Override
         public void run() {
            System.currentTimeMillis();
            
            // Workers always run in augment mode. batchStart then keeps existing response records
            // and result files, and ParallelAugmentAssistant decides per replication whether it is
            // skipped. That is how each clone is held to its own range.
            _experiment.batchStart(true);
            
            System.currentTimeMillis();
            
            synchronized (this) {
               if (_doneSignal != null) {
                  _doneSignal.countDown();
                  _doneSignal = null;
               }
            }
         }
         
         /**
          * Terminate the running experiment.
          */
         public void terminate() {
            _experiment.terminate();
            synchronized (this) {
               if (_doneSignal != null) {
                  _doneSignal.countDown();
                  _doneSignal = null;
               }
            }
         }
      }   

      
      private class ParallelAugmentAssistant extends AugmentAssistant {
         // this the response with the largest index number
         private String _lastResponseName;
         private boolean _isInAugmentMode;

         public ParallelAugmentAssistant(String lastResponseName) {
            _lastResponseName = lastResponseName; 
         }
         
         public boolean isAugmenting() { return _isInAugmentMode; }
         void setAugmenting(boolean b) { _isInAugmentMode = b; }

         /**
          * Points with no entry in the workload map, and replication indices outside this clone's
          * range, report a valid record, so batchStart skips them without dispatching events.
          * Inside the range the last response decides: a NaN record means the replication still
          * has to run.
          */
         public boolean isRecordValid(
            DesignPoint point, int recordIndex) {
               ReplicationSelection repRange = 
                  _workloadMap.get(point);
               if (repRange == null) {
                  return true;
               }
               if (!repRange.isSelected(recordIndex)) {
                  return true;
               }
            if (_lastResponseName == null) {
               return super.isRecordValid(point, recordIndex);
            }
            return isRecordValid(
                  _lastResponseName, point, recordIndex);
         }
      }
      
      public RunDelegate(Experiment experiment) {
         _experimentOriginal = experiment;
      }
      
      public RunDelegate(Experiment experiment, 
                         Class<? extends SimModelReader> modelReaderType) {
         this(experiment);
         _simModelReaderType = modelReaderType;
      }

      /**
       * Terminating each task also counts down its latch, so a waiting multicoreStartRunImpl can
       * continue. After setFinished, no new worker tasks are submitted.
       */
      public void dispose() {
         if (_parallelThreadPool != null) {
            for (final SimExperimentTask task : _projectTasks) {
               task.terminate();
            }
            _projectTasks.clear();
            _workloadMap.clear();
            _parallelThreadPool.shutdownNow();
         }
         setFinished();
      }
      
      /**
       * Serial runs keep calling pause until the scheduler stops running and the animation flag is
       * no longer FALSE. An IllegalStateException from a pause is ignored and the call retried.
       * Parallel runs pause every worker.
       */
      public void pauseRun() {
         if (_parallelThreadPool == null) {
            //Allow pause to take effect on running state
            while (_experimentOriginal.getScheduler().isRunning() ||
                   SimContext.get("is animation paused") == Boolean.FALSE) {
               try {
                  _experimentOriginal.pause();
               }
               catch (IllegalStateException e) {
               }
            }
            return;
         }
         for (final SimExperimentTask task : _projectTasks) {
            task._experiment.pause();
         }
      }
      
      /**
       * Gets the original Experiment instance for the simulation.
       */
      public Experiment getExperiment() { return _experimentOriginal; }
      protected File getResultDirectory() {
         return _experimentOriginal.getResultDirectory();
      }
      protected Logger getLogger() {
         return _experimentOriginal.getLogger();
      }
      protected boolean isFinished() { return _wasFinished; }
      protected void setFinished() { _wasFinished = true; }
      /**
       * Starts a fresh, overwriting run. Service connections are closed once startRun returns.
       */
      public void startRun(boolean isParallel) {
         startRun(false, isParallel, true);
         ServiceCenter.closeConnections();
      }
   
      /**
       * Overwrite permission is applied to every output block before deciding how to run. A paused
       * run is resumed rather than restarted.
       */
      public void startRun(boolean isAugment, boolean isParallel,
                           boolean toOverwriteResults) {
         ResultEraser resultEraser = null;
         if (getExperiment().getModel() instanceof BlockContainer) {
            List<Block> resultBlocks = BlockUtilities.collectAllInstances(
               (BlockContainer)getExperiment().getModel(),
               new Class[] {OutputFileAccess.class}, null);
            
            OutputFileAccess[] ofaBlocks =
               resultBlocks.toArray(new OutputFileAccess[0]);
            for (int i=0; i<ofaBlocks.length; i++) {
               ofaBlocks[i].setOverwriteAllowed(toOverwriteResults);
            }
  	        boolean toSaveToLocal = false;
  	        boolean toSaveToRemote = false;
            for(int i=0; i < ofaBlocks.length; i++) {
	           if (ofaBlocks[i].getAutomaticSave()) {
		          if (ofaBlocks[i] instanceof SASServiceDependent) {
		             SASServerInfo server = SimContext.getSASServerInfo(
		                  ((SASServiceDependent)ofaBlocks[i]).getServiceHostAlias());
			         if (server != null && server.isRemote()) {
					    toSaveToRemote = true;
				     } else {
				    	toSaveToLocal = true;
				     }
		           } else {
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

         if (!getExperiment().getScheduler().isPaused()) {
            getExperiment().setResultDirectory(getResultDirectory());
            
            // This flag is static, shared with every Experiment in the JVM, worker clones
            // included.
            if (isParallel) {
               getExperiment();
               Experiment.setParallel(isParallel);
               // updateWorkloadInfo also sets _minPointIdx and _maxPointIdx, which
               // multicoreStartRunImpl reads, so it has to run first. A total of one replication
               // falls back to the serial run.
               isParallel = (updateWorkloadInfo() > 1);
            }
            if (!isParallel) {
               getExperiment().start(isAugment);
            }
            //start parallel run
            else if (_parallelThreadPool == null) {
               // Erased once here, before any worker starts, because workers run in augment mode
               // and never clear result directories themselves.
               if (!isAugment && resultEraser != null) {
                  resultEraser.erase();
               }
                  
               // In batch mode the parallel run blocks the caller. Under Simulation Studio it runs
               // on its own thread, so the call returns at once.
               if (SimContext.get("SimulationStudio") == null) {
               // batch mode
                  multicoreStartRunImpl(isAugment);
               }
               else {
                  Thread multicoreMainThread = new Thread(new Runnable() {
                     public void run() {
                        multicoreStartRunImpl(isAugment);
                     }
                  });
                  multicoreMainThread.start();
               }
            }
            else {
               // A thread pool still exists, so the workers of the current parallel run are
               // resumed rather than restarted.
               for (final SimExperimentTask task : _projectTasks) {
                  task._experiment.resume();
               }
            }
         }
         else if (!isParallel) {
            getExperiment().resume(); return;
         }
         else {
            for (final SimExperimentTask task : _projectTasks) {
               task._experiment.resume();
            }
         }
      }
      
      private int updateWorkloadInfo() {
         int pointIdx;
         DesignPoint dp;
         DesignMatrix dmOriginal = _experimentOriginal.getDesignMatrix();
         ListSelectionModel lsmOriginal = dmOriginal.getPointSelectionModel();
         // An empty selection means all points. Example: points 0 and 2 selected, with 4 and 6
         // replications, give min 0, max 2 and a total of 10.
         if (lsmOriginal.isSelectionEmpty()) {
            _minPointIdx = 0;
            _maxPointIdx = dmOriginal.getPointCount() - 1;
            lsmOriginal = null;
         }
         else {
            _minPointIdx = lsmOriginal.getMinSelectionIndex();
            _maxPointIdx = lsmOriginal.getMaxSelectionIndex();
         }
         _totalReplicateCount = 0;
         for (pointIdx = _minPointIdx; pointIdx <= _maxPointIdx; pointIdx++) {
         if (lsmOriginal != null && !lsmOriginal.isSelectedIndex(pointIdx))
            continue;
         dp = dmOriginal.getPoint(pointIdx);
         _totalReplicateCount += dp.getNumReplicates();
         }
         return _totalReplicateCount;
      }
   
      private void multicoreStartRunImpl(boolean isAugment) {
         Experiment expOriginal = _experimentOriginal;
         
         DesignMatrix dmOriginal = expOriginal.getDesignMatrix();
         int pointCount = dmOriginal.getPointCount();
         if (pointCount <= 0) {
            return;
         }
         // Parallel runs need at least two processors and at least one design point; a single
         // processor runs the replications on the original experiment.
         int numCPUs = Runtime.getRuntime().availableProcessors();
         if (numCPUs < 2) {
            expOriginal.start(isAugment);
            return;
         }
         for (final SimExperimentTask task : _projectTasks) {
            task.terminate();
         }
         _projectTasks = new ArrayList<SimExperimentTask>();
         _workloadMap = new HashMap<DesignPoint, ReplicationSelection>();
         
         ChildExperimentMonitor experimentMonitor = 
            new ChildExperimentMonitor(expOriginal);
         
         int numWorkers = numCPUs - 2;
         Object nto = SimContext.get("Number of preferred threads");
         int batchNumThreads = -1;
         if(nto != null) {
            batchNumThreads = ((Integer)nto).intValue();
         }
         // Worker count comes from the first of these that applies. In batch mode, a preferred
         // thread count of at least 2 from the context is used. Next comes the PreferredCPUCount
         // preference, where Integer.parseInt throws on non-numeric text and a count below 1 is
         // replaced by the last rule. Last is two fewer than the processors, but at least 2.
         if (expOriginal.isBatchMode() && batchNumThreads >= 2) {
            numWorkers = batchNumThreads;
         }
         else {
            Preferences simPref = SimUtilities.getSimPreferences();
            String CPUCountPref = simPref.get("PreferredCPUCount", null);
            if (CPUCountPref != null && CPUCountPref.length() > 0) {
               numWorkers = Integer.parseInt(CPUCountPref);
               if (numWorkers < 1) numWorkers = Math.max(numCPUs - 2, 2);
            }
            else {
              numWorkers = numCPUs - 2;
              if (numWorkers < 2) numWorkers = 2;
            }
         }

            
         // Capped at the processor count, with 2 as the floor. Example: a preference of 16 gives 8
         // on 8 processors and 2 on 2 processors.
         if (numCPUs < numWorkers) {
            if (numCPUs > 2)
               numWorkers = numCPUs;
            else
               numWorkers = 2;
         }
         // Replications are shared out as evenly as integer division allows, and the remainder
         // goes one each to the first workers. Example: 10 replications over 4 workers give
         // averageLoad 2 and residual 2, so the capacities are 3, 3, 2 and 2. With fewer
         // replications than workers, averageLoad is held at 1 and residual goes negative, so
         // fewer clones are built: 3 replications over 4 workers give three clones of capacity 1.
         int averageLoad = Math.max(_totalReplicateCount / numWorkers, 1);
         int residual = _totalReplicateCount - averageLoad * numWorkers;
   
         // The last response name is the marker for whether a replication has a result.
         String lastResponse = null;
         if (dmOriginal.getResponseCount() > 0) {
            String[] responseNames =
               expOriginal.getDesignMatrix().getResponses();
            lastResponse =
               responseNames[dmOriginal.getResponseCount() - 1];
         }

         ArrayList<Experiment> workerExperiments =
            new ArrayList<Experiment>();

         SimModel modelClone = null;
         Experiment expClone = null;
         DesignPoint pointClone = null;
         ListSelectionModel pointCloneSelections = null;
         ChildLogMonitor childLogMonitor = null;
         //replication start index of a design point
         int repStartIdx = 0;
         //replication end index of a design point
         int repEndIdx = -1;

         //remaining load of the current design point
         int load = 0;
         //remaining capacity of the current worker 
         int capacity = 0;

         ListSelectionModel lsmOriginal = dmOriginal.getPointSelectionModel();
         boolean forAllPoints = 
            (lsmOriginal == null) ? true : lsmOriginal.isSelectionEmpty();
         // Walks the selected points in order and fills one clone until its capacity is used, then
         // starts another. A point that does not fit is split across consecutive clones, each
         // getting a contiguous, inclusive replication range. Example: a point of 5 replications
         // with 3 capacity left gives 0..2 to the current clone and 3..4 to the next. A clone with
         // capacity left after a point also takes the next point, starting from index 0.
         for (int pointIdx = _minPointIdx; pointIdx <= _maxPointIdx; pointIdx++) {
            if (forAllPoints || lsmOriginal.isSelectedIndex(pointIdx)) {
               load = dmOriginal.getPoint(pointIdx).getNumReplicates();

               boolean doneWithPoint = false;
               repStartIdx = 0; repEndIdx = -1;
               while (!doneWithPoint) {
                  if (expClone == null) {
                     capacity = averageLoad;
                     if (residual > 0){
                        capacity++;
                        residual--;
                     }
                     expClone = cloneExperiment(_experimentOriginal);
                     workerExperiments.add(expClone);
                     modelClone = cloneModel(_experimentOriginal.getModel());
                     expClone.setModel(modelClone);

                     expClone.setResultDirectory(expOriginal.getResultDirectory());
                     
                        // One state monitor is shared by all clones. Each clone gets its own log
                        // monitor feeding the original's logger.
                        expClone.addExperimentStateListener(experimentMonitor);
                        childLogMonitor = new ChildLogMonitor(expOriginal);
                        expClone.getLogger().addHandler(childLogMonitor);
                     ParallelAugmentAssistant augmentAssistant = 
                        new ParallelAugmentAssistant(lastResponse);
                     augmentAssistant.setAugmenting(isAugment);
                     expClone.setAugmentAssistant(augmentAssistant);
                     
                     pointCloneSelections = 
                        expClone.getDesignMatrix().getPointSelectionModel();
                     // A clone starts with no points selected; the loop below selects only the
                     // points it was given.
                     pointCloneSelections.clearSelection();
                  }
                  pointClone = expClone.getDesignMatrix().getPoint(pointIdx);
                  if (load <= capacity) {
                     repEndIdx += load;
                        capacity -= load;
                     load = 0;
                     doneWithPoint = true;
                  }
                  else {
                     repEndIdx += capacity;
                        load -= capacity;
                     capacity = 0;
                  }
                  ReplicationSelection repSelection = new ReplicationSelection(
                     pointClone, repStartIdx, repEndIdx);
                  // The map holds one selection per point object, and a later put for the same
                  // object replaces the earlier range. Each clone's range is therefore keyed on
                  // the point from that clone's own design matrix.
                  _workloadMap.put(pointClone, repSelection);
                  //mark the point as selected in the worker's design matrix
                  pointCloneSelections.addSelectionInterval(pointIdx, pointIdx);
                  
                  // In a fresh run, every replication in the clone's range gets NaN for the last
                  // response. ParallelAugmentAssistant reads that as "no valid record", so the
                  // worker simulates it even though workers always run in augment mode.
                  if (!isAugment && lastResponse != null &&
                        dmOriginal.getResponseCount() > 0) {
                        for(int repIdx = repStartIdx; repIdx <= repEndIdx; repIdx++)
                           try {
                              pointClone.setResponseRecord(lastResponse,
                                 repIdx, Double.NaN);
                           }
                           catch (Exception ex) {
                              System.out.println("NaN response record:  " +
                                 repStartIdx + ", " + repEndIdx);
                           }
                  }
                  if (!doneWithPoint) {
                        expClone = null;
                        repStartIdx = repEndIdx + 1;
                  }
                  if (capacity == 0) expClone = null;
               }
            }
         }
         
         // The latch has one count per clone. Clones skipped because the delegate is finished
         // count down at once, so await() still returns.
         CountDownLatch doneSignal = new CountDownLatch(workerExperiments.size());
         _projectTasks.clear();
         if (_parallelThreadPool != null) {
            _parallelThreadPool.shutdownNow();
         }
         // The pool has max(2, processors − 2) threads, whatever the number of clones. With more
         // clones than threads, the extra tasks wait in the pool's queue: 8 processors and 8
         // clones give 6 threads.
         _parallelThreadPool = Executors.newFixedThreadPool(
            Math.max(2, numCPUs - 2));
         int i = 0;
         try {
            for ( ; i < workerExperiments.size(); i++) {
               if (!isFinished()) {
                  final SimExperimentTask newTask = 
                     new SimExperimentTask(workerExperiments.get(i), doneSignal);
                      _projectTasks.add(newTask);
                  _parallelThreadPool.execute(newTask);
               }
               else {
                  doneSignal.countDown();
               }
            }
            
            try {
               getExperiment();
               Experiment.setParallel(Experiment.isParallel);
               doneSignal.await();
                  // SAS code runs only after every worker has finished, and only when both the
                  // code string and the service ticket have been set; both are static.
                  if(sasCodeString != null && serviceTicket != null) { // TO run SAS code
                      try {
                          String msg = "Execution started: " + sasFileName;
                          getExperiment().getLogger().log(sasLogStart);
                          ServiceCenter.processCode(serviceTicket, sasCodeString);
                          msg = "Execution completed: " + sasFileName;
                          getExperiment().getLogger().log(sasLogEnd);
                      } catch (IOException e) {
                          System.out.println("SIMERROR0002");
                          getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                             e.getMessage(), getExperiment()));
                      }
                  }
            }
            catch (InterruptedException e) {
            } 
   
            // The stored end event, whether an abort or a normal end, is forwarded once for all
            // workers. A normal end in Simulation Studio also saves the design matrix when
            // automatic save is on.
            ExperimentStateEvent endEvent = experimentMonitor.getEndEvent();
            if (endEvent != null) {
               experimentMonitor.informParent(endEvent);
            }
            if (endEvent != null &&
                  endEvent.getType() == 5 &&
                  SimContext.get("SimulationStudio") != null) {
               DesignMatrix dm = getExperiment().getDesignMatrix();
               if (dm != null && dm.getAutomaticSave()) {
                  dm.saveFile(dm.getOutputFile());
               }
            }
         }
         finally {
            // Workers are always disposed, which releases their listeners, entity factories and
            // log handlers.
            if (_parallelThreadPool != null) {
               _parallelThreadPool.shutdownNow();
               _parallelThreadPool = null;
               _projectTasks.clear();
               _workloadMap.clear();
            }
            for (i = 0; i < workerExperiments.size(); i++) {
               workerExperiments.get(i).dispose();
            }
         }
      }
      
      /**
       * Builds a new InputStream instance for the model. This call will get 
       * triggered only once for each RunDelegate run configuration.  Subclasses 
       * override this method to decide the format of model input.  
       */
      protected abstract InputStream buildModelInput(SimModel oldModel);
      
      /**
       * Gets the cached InputStream instance for an input of the specified model;
       * ensures that it is returned for organizing model cloning of an experiment
       * for parallel instructions.
       */
      private InputStream getModelInput(SimModel oldModel) {
         // Built once per delegate and reused for every clone.
         if (_modelInputStream == null) {
            _modelInputStream = buildModelInput(oldModel);
         }
         return _modelInputStream;
      }
      
      private Class<? extends SimModelReader> getModelReaderType() {
         return _simModelReaderType;
      }
      
      private SimModelReader getModelReader() {
         if (_modelReader == null) {
            if (getModelReaderType() == BasicModelReader.class) {
               _modelReader = new BasicModelReader();
            }
            else {
               // Other reader types need a no-argument constructor that Class.newInstance can
               // call. Any failure becomes a SimException.
               try {
                  _modelReader = _simModelReaderType.newInstance();
               }
               catch (Exception ex) {
                  String errorMsg = "error: no model reader for parallel run.";
                  throw new SimException(errorMsg);
               }
            }
         }
         return _modelReader;
      }
      
      private SimModel cloneModel(SimModel oldModel) {
         InputStream inStream = getModelInput(oldModel);
         try {
            // The same stream is read for every clone, so it has to support reset(). If reset
            // fails, the cached stream is dropped and the next clone builds a new one.
            inStream.reset(); //element only readable once
         }
         catch (IOException ex) {
            _modelInputStream = null;
            System.out.println("Can't reset model input stream");
         }
         SimModelReader reader = getModelReader();
         ContainerInfo inContainer =
            (ContainerInfo)reader.inputDoc(inStream);
         
         // The ".simmdl" suffix is stripped again in loadModel, so "queue.simmdl" sets the model
         // name "queue". oldModel has to be a DefaultSimModel.
         String fileName = ((DefaultSimModel)oldModel).getModelName() + 
            ".simmdl";
         DefaultTreeGraphModel tgmNew = loadModel(reader,
            inContainer, fileName);
         SimModel modelClone = (DefaultSimModel)tgmNew.getRoot().getUserObject();
         return modelClone;
      }

      private Experiment cloneExperiment(Experiment exp) {
         // The clone gets a copy-constructed DesignMatrix and no model; the caller sets the cloned
         // model.
         Experiment expClones = new Experiment(exp.getName(),
            null, new DesignMatrix(exp.getDesignMatrix()));
         
         return expClones;
      }
      
      private static DefaultTreeGraphModel loadModel(SimModelReader reader,
            ContainerInfo doc, String name) {
         // The default RandomStreamBuilder in effect before reading is restored afterwards,
         // whether or not loading succeeds.
         RandomStreamBuilder oldBuilder =
            RandomStreamBuilderFactory.getDefaultBuilder();
         DefaultTreeGraphModel tgm = null;
         try {
            tgm = reader.createTreeGraphModel(doc);
            if (tgm == null) { //not convertible
               throw new SimException(SimUtilities.formatString(
                  _myResources.getString("LoadModel.error.message.fmt"), name));
            }
            SimModel model = (DefaultSimModel)tgm.getRoot().getUserObject();
      
            //re-assign onto forgotten model name
            if (name != null && !name.isEmpty()) {
               name = name.substring(0, name.lastIndexOf('.'));
               model.setModelName(name);
            }
         }
         finally { //restore the default random stream builder
            RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);
         }
         return tgm;
      }

      
      private class ChildExperimentMonitor implements ExperimentStateListener {
         private Experiment _originalExp;
         private boolean _isStarted = false;
         private boolean _isEnded = false;
         private ExperimentStateEvent _endEvent;
         public ChildExperimentMonitor(Experiment originalExp) {
            _originalExp = originalExp;
         }
         /**
          * One instance is shared by all worker clones, so these callbacks come from several pool
          * threads.
          */
         public synchronized void stateChanged(ExperimentStateEvent e) {
            Experiment childExp = (Experiment)e.getSource();
            boolean toInformParent = true;
            switch (e.getType()) {
               // Only the first worker's start-of-experiment notice reaches the original
               // experiment.
               case 1: //start of experiment
                  if (!_isStarted) {
                     _isStarted = true;
                     //pass to original experiment for notification purpose
                  }
                  else
                     toInformParent = false;
                  break;
               case 4: //abort
                  // Any abort from a worker becomes the end event. An abort replaces a stored
                  // end-of-experiment, and an end-of-experiment never replaces a stored abort.
                  // Neither is passed on now; the stored one is forwarded once, after all workers
                  // finish.
                  if (_endEvent == null ||
                      _endEvent.getType() != e.getType())
                     _endEvent = e;
                  toInformParent = false; //shortcut
                  break;
               case 5: //end of experiment
                  if (_endEvent == null ||
                      _endEvent.getType() == e.getType())
                     _endEvent = e;
                  toInformParent = false; //shortcut
                  break;
               // Recomputes the original point's summary over all records merged so far. A NaN
               // summary is stored as null.
               case 7: //end of design point
                  int pointIdx = e.getPointIndex();
                  String[] responseNames = null;
                  if (pointIdx >= 0)
                     responseNames =
                        _originalExp.getDesignMatrix().getResponses();
                  if (responseNames != null && responseNames.length > 0) {
                     DesignPoint toPoint =
                        _originalExp.getDesignMatrix().getPoint(pointIdx);
                     for (int i=0; i<responseNames.length; i++) {
                        double s =
                           toPoint.summarizeResponseRecord(responseNames[i]);
                        Object summary =
                           (Double.isNaN(s)) ? null : new Double(s);
                        toPoint.setResponseValue(responseNames[i], summary);
                     }
                  }
                  break;
               // Copies one replication's record, plus the latest response values, from the
               // worker's point to the same-index point of the original. Ranges never overlap
               // across clones, so each record index of an original point is written by one worker
               // only.
               case 13: //replication result prepared
                  // is for parallel only
                  pointIdx = e.getPointIndex();
                  int replicateIdx = e.getReplicateIndex();
                  if (pointIdx < 0 || replicateIdx < 0)
                     break;
                  DesignPoint fromPoint =
                     childExp.getDesignMatrix().getPoint(pointIdx);
                  DesignPoint toPoint =
                     _originalExp.getDesignMatrix().getPoint(pointIdx);
                  responseNames = _originalExp.getDesignMatrix().getResponses();
                  for (int j=0; j<responseNames.length; j++) {
                     Object value = fromPoint.getResponseValue(responseNames[j]);
                     toPoint.setResponseValue(responseNames[j], value);
                     double doubleValue = fromPoint.getResponseRecord(
                        responseNames[j], replicateIdx);
                     toPoint.setResponseRecord(responseNames[j], replicateIdx, doubleValue);
                  }
                  break;
               default:
                  break;
            }
            if (toInformParent) {
               informParent(e);
            }
         }
         public ExperimentStateEvent getEndEvent() { return _endEvent; }
         public synchronized void informParent(ExperimentStateEvent e) {
            if (_originalExp == null) return;
            Experiment childExp = (Experiment)e.getSource();
            int pointIdx = e.getPointIndex();
            if (pointIdx < 0)
               pointIdx = childExp.getCurrentDesignPoint().getPointIndex();
            int replicateIdx = e.getReplicateIndex();
            if (replicateIdx < 0)
               replicateIdx = childExp.getCurrentReplicationIndex();
            ExperimentStateEvent newEvent = new ExperimentStateEvent(_originalExp, 
               e.getType(),            
               childExp.getCurrentDesignPoint(), pointIdx, replicateIdx);
            AugmentAssistant originalAugmentAsst = null;
            // During the start notice, listeners on the original see the worker's augment
            // assistant. The original assistant is put back even if a listener throws.
            if (e.getType() == 1) {
               originalAugmentAsst = _originalExp.getAugmentAssistant();
               _originalExp.setAugmentAssistant(childExp.getAugmentAssistant());
            }
            try {
               _originalExp.fireStateChanged(newEvent);
            }
            finally {
               if (originalAugmentAsst != null)
                  _originalExp.setAugmentAssistant(originalAugmentAsst);
            }
         }
      }
      
      private class ChildLogMonitor extends Handler {
         private Experiment _originalExp;
         private boolean _isClosed;
         
         public ChildLogMonitor(Experiment originalExp) {
            _originalExp = originalExp;
         }
         
         /**
          * Parameter 0 is taken as the record's source and parameter 1 as its time; records
          * without a source are dropped. A block source is swapped for the block at the same
          * dotted path in the original model when one exists. Point and replication indices are
          * appended before the record goes to the original's logger.
          */
         public void publish(LogRecord record) {
            if (_isClosed || !isLoggable(record)) return;
            
            Object source = null, time = null;
            if (record.getParameters() != null) {
               source = record.getParameters()[0];
               if (record.getParameters().length > 1) {
                  time = record.getParameters()[1];
               }
            }
            if (source == null) return;
            
            Experiment childExp = null;
            if (source instanceof Block) {
               Block sourceBlock = (Block)source;
               childExp = sourceBlock.getExperiment();
               String blockPath = sourceBlock.getPathName();
               if (blockPath != null) {
                  SimModel originalModel = _originalExp.getModel();
                  String[] path = blockPath.split("\\.");
                  sourceBlock = BlockUtilities.findInstance(
                     (BlockContainer)originalModel, path);
                  if (sourceBlock != null) {
                     source = sourceBlock;
                  }
               }
            }
            else if (source instanceof Experiment) {
               childExp = (Experiment)source;
               source = _originalExp;
            }
            if (childExp == null) return;
            DesignPoint point = childExp.getCurrentDesignPoint();
            int replicate = childExp.getCurrentReplicationIndex();
            if (point == null || replicate < 0) return;
            SimLogRecord newRecord = new SimLogRecord(
               record.getLevel(), record.getMessage());
            newRecord.setParameters(
               new Object[] {source, time, new Integer(point.getPointIndex()),
                       new Integer(replicate)});
            getLogger().getHandlers();
            getLogger().log(newRecord);
            // After the first SEVERE record from its clone, this monitor drops everything else
            // that clone logs.
            if (record.getLevel() == Level.SEVERE) close();
         }
   
         public void flush() {}
         public void close() {
            _isClosed = true;
         }
      }
      
         private class ResultEraser {
         private boolean _toSaveToLocal;
         private boolean _toSaveToRemote;
         private boolean _wasOk;
         
         public ResultEraser(boolean toSaveToLocal, boolean toSaveToRemote) {
            _toSaveToLocal = toSaveToLocal;
            _toSaveToRemote = toSaveToRemote;
         }
         
         /**
          * A throwaway Experiment subclass is built only to reach the protected
          * deleteResultContents, and it also takes a number from the default-name counter. When
          * both kinds are set, the remote result is the one returned.
          */
         public boolean erase() {
        	final boolean isBatch = _experimentOriginal.isBatchMode(); 
        	new Experiment(null) {
               {
            	  File absResultDirectory = null;
                  if (_toSaveToLocal) {
                     if (isBatch) {
                    	absResultDirectory = new File(SimContext.buildAbsoluteFilePath(
                    		"LocalHost", _experimentOriginal.getResultDirectory()));
                     }
                     else {
                        absResultDirectory = SimContext.findRealFile(
                    		_experimentOriginal.getResultDirectory());   
                     }
                     _wasOk = deleteResultContents(SimContext.findRealFile(absResultDirectory), 
                        false, _experimentOriginal.getLogger());
                  }
                  if (_toSaveToRemote) {
                      _wasOk = deleteResultContents(_experimentOriginal.getResultDirectory(),
                    		  true, _experimentOriginal.getLogger());
                  }
               }
            };
            return _wasOk;
         }
      }
   }
   
   public static class AugmentAssistant {
      public boolean isAugmenting() { return false; }
      /**
       * Valid record is determined by successful result of relevant replicate.
       * 
       * Normal case is when all responses at given recordIndex must all valid.
       */
      public boolean isRecordValid(DesignPoint point, int recordIndex) {
         // With no responses, no record is ever valid. Example: at record 2, responses A = 3.0 and
         // B = NaN make the record invalid, so an augment run repeats that replication.
         String[] responses = point.getDesignMatrix().getResponses();
         boolean isValid = (responses.length > 0);
         for (int r=0; isValid && r<responses.length; r++) {
            if (Double.isNaN(
                  point.getResponseRecord(responses[r], recordIndex))) {
               isValid = false;
            }
         }
         return isValid;
      }
      
      public boolean isRecordValid(String responseName, DesignPoint point, int recordIndex) {
         double value = point.getResponseRecord(responseName, recordIndex);
         return !Double.isNaN(value);
      }
   }
   
   /**
    * Sets the query object holder to facilitate multi-threaded calls.
    */
   public void setAugmentAssistant(AugmentAssistant assistant) {
      // The assistant is read during the replication loop, so it cannot change while a run is
      // active.
      if (isSimulating()) {
         throw new IllegalStateException(
            "cannot chanage augment assistant during simulation");
      }
      _augmentAssistant = assistant;
   }
   
   /**
    * Gets the query object holder to facilitate multi-threaded calls.
    */
   public AugmentAssistant getAugmentAssistant() {
      return _augmentAssistant;
   }
   
   public ServiceCenter.ServiceTicket getServiceTicket() {
       return serviceTicket;
   }
   /**
    * An instance method, but it writes the static ticket shared by all experiments.
    */
   public void setServiceTicket(ServiceCenter.ServiceTicket serviceTicket) {
       Experiment.serviceTicket = serviceTicket;
   }
   public boolean isParallel() {
       return isParallel;
   }
   public static void setParallel(boolean isParallel) {
       Experiment.isParallel = isParallel;
   }
   public static String getSasFileName() {
       return sasFileName;
   }
   public static void setSasFileName(String sasFileName) {
       Experiment.sasFileName = sasFileName;
   }
   public static com.ralnoro.analytics.simulation.SimLogRecord getSasLogStart() {
        return sasLogStart;
    }
   public static void setSasLogStart(com.ralnoro.analytics.simulation.SimLogRecord sasLogStart) {
        Experiment.sasLogStart = sasLogStart;
    }
   public static com.ralnoro.analytics.simulation.SimLogRecord getSasLogEnd() {
        return sasLogEnd;
    }
   public static void setSasLogEnd(com.ralnoro.analytics.simulation.SimLogRecord sasLogEnd) {
        Experiment.sasLogEnd = sasLogEnd;
    }
    public static boolean isAutomaticSaveSet() {
        return automaticSaveSet;
    }
    public static void setAutomaticSaveSet(boolean automaticSaveSet) {
        Experiment.automaticSaveSet = automaticSaveSet;
    }

}
