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
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.TimeChangeEvent;
import com.ralnoro.analytics.simulation.schedule.TimeChangeListener;
import com.ralnoro.analytics.simulation.tracing.Tracer;
import com.ralnoro.analytics.simulation.tracing.TracerAdapter;
import com.ralnoro.analytics.simulation.tracing.TracerEvent;
import com.ralnoro.analytics.simulation.visual.ExperimentViewer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.ListSelectionModel;

public class Experiment implements SimObject
{
	private static int _experimentCount = 0;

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

	private boolean _wasAborted;
	private boolean _wasResumed;

	// Dummy beginning event guarantees that if more than one event
	// begins at startTime, they will execute and not be
	// pre-empted by the _scheduler.isTerminated() condition
   private SimEvent _starter = new SimEvent()
      {
         {
            this.setTieBreakingContext(new TieBreakingContext()
               {
                  public double getTieBreakingValue()
                  {
                     // Tie-breaking values decide the order of events scheduled at the same time.
                     // The starter and finisher take the two opposite extremes; swapping the signs
                     // changes where each falls among tied events.
                     return Double.POSITIVE_INFINITY;
                  }
               });
         }

         public void actions()
         {
         }
      };

	// Dummy ending event guarantees that all events starting at endTime
	// and later will not run
   private SimEvent _finisher = new SimEvent()
      {
         {
            this.setTieBreakingContext(new TieBreakingContext()
               {
                  public double getTieBreakingValue()
                  {
                     return Double.NEGATIVE_INFINITY;
                  }
               });
         }

         public void actions()
         {
            // Termination, rather than abortion, still lets responses be collected after dispatch
            // returns.
            _scheduler.terminate();
         }
      };

	private File _resultDir = new File("result");

	private boolean _isInAugment;
	private ArrayList<ExperimentStateListener> _stateListeners = new ArrayList<ExperimentStateListener>(1);

	public Experiment(SimModel model)
	{
		this(null, model, null);
	}

	public Experiment(String name, SimModel model)
	{
		this(name, model, null);
	}

	public Experiment(String name, SimModel model, DesignMatrix matrix)
	{
		setModel(model);

		// The counter is static, so default names are numbered across all experiments: "experiment
		// 0", "experiment 1", and so on.
		if (name == null)
			name = "experiment " + (_experimentCount++);
		_name = name;

		if (matrix == null)
		{
			matrix = new DesignMatrix();
			matrix.addPoint();  // Add a default design point
		}
		_designMatrix = matrix;
		_designMatrix.setName(name);

		// With an empty supplied matrix, the current point stays null. getNumRuns and the time
		// getters then fail until batchStart picks a point.
		if (_designMatrix.getPointCount() > 0)
			_currentDesignPoint = _designMatrix.getPoint(0);
	}

	public void dispose()
	{
		// A copy is iterated because removal changes the listener list.
		for(ExperimentStateListener l : new ArrayList<ExperimentStateListener>(_stateListeners))
			removeExperimentStateListener(l);
		if (_entityFactory != null)
		{
			_entityFactory.clear();
			_entityFactory = null;
		}
	}
	
	public synchronized void setModel(SimModel model)
	{
		_model = model;
	}

	/**
	 * Gets simulation model of the experiment.
	 */
	public SimModel getModel()
	{
		return _model;
	}

	/**
	 * Gets design matrix for the experiment.
	 */
	public DesignMatrix getDesignMatrix()
	{
		return _designMatrix;
	}

	public DesignPoint getCurrentDesignPoint()
	{
		return _currentDesignPoint;
	}

	public int getCurrentReplicationIndex()
	{
		return _currentReplication;
	}

	/**
	 * Gets the logger used by this experiment.
	 */
	public Logger getLogger()
	{
		if (_logger == null)
		{
			// A random suffix gives each experiment its own named logger. Logger.getLogger returns
			// the same instance for the same name, so a shared name would also share handlers.
			_logger = Logger.getLogger("com.ralnoro.qsim.logging.experiment" + (long)(1.e10*Math.random()));
			// The aborting handler is attached only to the logger created here. A logger supplied
			// through setLogger does not get it, and SEVERE records logged there do not stop a
			// run.
			_logger.addHandler(new MyLogHandler());
		}
		return _logger;
	}

	/**
	 * Sets a logger for this experiment.
	 */
	public void setLogger(Logger logger)
	{
		_logger = logger;
	}

	/**
	 * Gets the tracer used by this experiment.
	 */
	public Tracer getTracer()
	{
		if (_tracer == null)
			_tracer = new Tracer();
		return _tracer;
	}

	/**
	 * Sets a tracer for this experiment.
	 */
	public void setTracer(Tracer tracer)
	{
		// getTracer() creates a default tracer first. Passing the tracer already in use changes
		// nothing.
		if (getTracer() == tracer)
			return;
		_tracer = tracer;
	}

	/**
	 * Sets the directory to which output data are sent during experiment.
	 */
	public void setResultDirectory(File resultDir)
	{
		_resultDir = resultDir;
	}

	/**
	 * Gets the directory to which output data are sent during experiment.
	 */
	public File getResultDirectory()
	{
		return _resultDir;
	}

	/**
	 * Sets the experiment's name.
	 */
	public void setName(String name)
	{
		getDesignMatrix().setName(name);
	}

	/**
	 * Gets the experiment's name.
	 */
	public String getName()
	{
		return getDesignMatrix().getName();
	}

	public String toString()
	{
		return getName();
	}

	public void setUUID(UUID uuid)
	{
		getDesignMatrix().setUUID(uuid);
	}

	public UUID getUUID()
	{
		return getDesignMatrix().getUUID();
	}

	/**
	 * Gets the experiment's viewer.
	 */
	public ExperimentViewer getViewer()
	{
		return null;
	}

	/**
	 * Gets the number of replications to run.
	 */
	public final int getNumRuns()
	{
		return _currentDesignPoint.getNumReplicates();
	}

	/**
	 * Gets the simulation start time under the current design point.
	 */
	public final double getStartTime()
	{
		return _currentDesignPoint.getStartTime();
	}

	/**
	 * Gets the simulation end time under the current design point.
	 */
	public final double getEndTime()
	{
		return _currentDesignPoint.getEndTime();
	}

	/**
	 * Gets the simulation clock time.
	 */
	public final double getCurrentTime()
	{
		return _scheduler.getCurrentTime();
	}

	/**
	 * Gets the scheduler used by this experiment.
	 */
	public final Scheduler getScheduler()
	{
		return _scheduler;
	}

	/**
	 * Returns true if the current replicate is an augmentation run.
	 */
	public boolean isAugmenting()
	{
		return _isInAugment;
	}

	/**
	 * Starts the simulation run(s) in a separate thread for the given mode.
	 * @param isAugment
	*          true to run in an augment mode which augments replicates to
	*          those already performed; false to run again all replicates
	*          disregarding previous runs
	*/
	public synchronized void start(boolean isAugment)
	{
		Runnable myRunnable;
		if (isAugment)
		{
			myRunnable = new Runnable()
			{
				public void run()
				{
					batchStart(true);
				}
			};
		}
		else
		{
			myRunnable = new Runnable()
			{
				public void run()
				{
					batchStart(false);
				}
			};
		}

		// batchStart is synchronized on this experiment. The runner holds this monitor for the
		// whole run, except while waiting in a pause.
		_GUIModeRunner = new Thread(myRunnable);
		_GUIModeRunner.start();
	}

	/**
	 * Starts the simulation run(s).
	 */
	public synchronized void batchStart()
	{
		batchStart(false);
	}

	/**
	 * Starts the simulation run(s).
	 * @param isAugment
	*          true to run in an augment mode which augments replicates to
	*          those already performed; false to run again all replicates
	*          disregarding previous runs
	*/
	public synchronized void batchStart(boolean isAugment)
	{
		if (getModel() == null)
		{
			getLogger().log(new SimLogRecord(Level.SEVERE, "No model for the experiment", this));
			_wasAborted = true;
			return;
		}

		if (_designMatrix.getPointCount() <= 0)
		{
			getLogger().log(new SimLogRecord(Level.SEVERE, "No design point in the experiment", this));
			_wasAborted = true;
			return;
		}

		//
		// creates a new entity factory for this experiment
		//
		_entityFactory = new EntityFactory(this);

		//
		// clones entity types (if any) under the model to the entity factory
		//
		if (_model instanceof EntityTypeHolder)
		{
			Collection<EntityType> ets = ((EntityTypeHolder)_model).getEntityTypes();
			for (EntityType type : ets)
			{
				try
				{
					// Types are cloned so that runs do not alter the model's own types. One
					// uncloneable type aborts the whole run.
					registerEntityType(type.clone());
				}
				catch(CloneNotSupportedException ex)
				{
					getLogger().log(new SimLogRecord(Level.SEVERE, "Entity type '" + type.getName() + "' can't be recreated", this));
					_wasAborted = true;
					return;
				}
			}
		}

		// The flag is cleared only after the model and types check out. resetResultDirectory can
		// set it again on a remote failure.
		_wasAborted = false;
		resetResultDirectory(isAugment);
		if (_wasAborted)
			return;

		// The time listener is added only while tracing is enabled; MyTracerAdapter adds or
		// removes it when tracing is toggled. The trace listener is always added so that toggling
		// is observed.
		if (getTracer().isEnabled())
			getScheduler().addTimeChangeListener(_tracerAdapter);
		getTracer().addTraceListener(_tracerAdapter);

		getTracer().reset();

		String[] factorNames = _designMatrix.getFactors();
		FactorAnchor[] factorAnchors = findFactorAnchors(factorNames);
		if (factorAnchors == null)
		{
			_wasAborted = true;
			return;
		}

		String[] responseNames = _designMatrix.getResponses();
		ResponseAnchor[] responseAnchors = findResponseAnchors(responseNames);
		if (responseAnchors == null)
		{
			_wasAborted = true;
			return;
		}

		ListSelectionModel lsm = _designMatrix.getPointSelectionModel();
		int index0 = lsm.getMinSelectionIndex();
		int index1 = lsm.getMaxSelectionIndex();
		if (index0 < 0 || index1 < 0 || index1 < index0)
		{
			// If the selection is empty or inverted, all points are selected. Inside the range,
			// unselected points are skipped.
			lsm.setSelectionInterval(0, _designMatrix.getPointCount()-1);
			index0 = 0;
			index1 = _designMatrix.getPointCount()-1;
		}

		_currentDesignPoint = _designMatrix.getPoint(index0);
		_isInAugment = isAugment;
		_totalReplicationCount = 0;
		fireStateChanged(1);

		_model.init(this);
		_model.warmUp();

		// warmUp can abort the run, for example by logging a SEVERE record.
		if (_wasAborted)
		{
			_model.terminate();
			return;
		}

		// Make sure design matrix contans no response record upon a new running
		if (!isAugment)
			_designMatrix.clearResponseRecords(true);

		boolean isTerminated = false;

		for(int i=index0; !_wasAborted && i<=index1; i++)
		{
			if (!lsm.isSelectedIndex(i))
				continue;

			_currentDesignPoint = _designMatrix.getPoint(i);
			fireStateChanged(6);

			int replicationCount = _currentDesignPoint.getNumReplicates();
			for(int replicate=0; replicate<replicationCount && !_wasAborted; replicate++)
			{
				_currentReplication = replicate;
				_totalReplicationCount++;

				// for augment we only augment replicates with at least one missing response
				_isInAugment = false;
				// _isInAugment ends up true only when every response already has a recorded value
				// for this replicate. Such a replicate is not dispatched again; it gets only
				// postRun. With no responses defined, every replicate runs in full.
				if (isAugment)
				{
					String[] responses = _designMatrix.getResponses();
					_isInAugment = (responses.length > 0);
					for(int r=0; _isInAugment && r<responses.length; r++)
					{
						if (Double.isNaN(_currentDesignPoint.getResponseRecord(responses[r], replicate)))
							_isInAugment = false;
					}
				}

				// set factor values
				for(int f=0; f<factorAnchors.length; f++)
				{
					Object value = "";
					try
					{
						// The value is looked up by the anchor's own name rather than by position.
						// With peered anchors, the array does not line up with the design matrix's
						// factor names.
						value = _currentDesignPoint.getFactorValue(factorAnchors[f].getName());
						factorAnchors[f].pushFactorValue(value);
					}
					catch(Exception ex)
					{
						getLogger().log(new SimLogRecord(Level.SEVERE, "can't set value '" + value + "' for factor '" + factorAnchors[f].getName() + "'", this));
						_wasAborted = true;
						break;
					}
				}
				if (_wasAborted)
					break;

				fireStateChanged(10, _currentReplication);

				// preparation for dispatch
				_scheduler.reset();

				// Pushes a starter event onto the schedule that will be sorted
				// to the beginning of the schedule.
		  		if (_scheduler.getCurrentTime() != getStartTime())
				{
					_scheduler.schedule(_starter, getStartTime());
					// The starter is dispatched before preRun, so the clock has reached start time
					// when the model schedules its first events.
					_scheduler.dispatch();
				}

		  		// The run is marked resumed before it starts, so the pause loop does not block
		  		// unless pause() is called during this replicate.
		  		setResumed(true);
		  		_model.preRun();

		  		// The factory is cleared after preRun, so entities created during preRun do not
		  		// survive into the run.
		  		_entityFactory.clear();

		  		// Pushes a finisher event onto the schedule that will be sorted
		  		// to the beginning of the schedule, only if a valid end time is given
		  		if (!Double.isInfinite(getEndTime()))
		  		{
		  			try
		  			{
		  				// The argument is end minus start; for example, start 10 and end 100 give
		  				// 90. This equals the end time only when measured from a clock already at
		  				// start time.
		  				_scheduler.schedule(_finisher, getEndTime()-getStartTime());
		  			}
		  			catch(Exception ex)
		  			{
		  				getLogger().log(new SimLogRecord(Level.SEVERE, "global EndTime is not valid", this));
		  			}
		  		}

		  		fireStateChanged(11, _currentReplication);

		  		// run the simulation
		  		_model.start();

		  		if(_wasAborted)
		  			break;

		  		if(_isInAugment)
		  		{
		  			fireStateChanged(12, _currentReplication);
		  			_model.postRun();
		  		}
		  		else
		  		{
			  		try
			  		{
			  			_scheduler.dispatch();
			  		}
			  		catch(IllegalStateException ex)
			  		{
			  			_wasAborted = true;
			  		}

			  		while(_scheduler.isPaused())
			  		{
			  			// If resume() already happened before the scheduler paused, _wasResumed is
			  			// true and there is no wait. Otherwise the thread would block with no
			  			// notify left to come.
			  			if (!wasResumed())
						{
							synchronized(this)
							{
						        try
								{
									// batchStart holds this monitor, and wait() releases it so
									// that resume() can enter and notify. The enclosing while loop
									// re-checks isPaused after any wakeup.
									wait();
								}
								catch(InterruptedException ex)
								{
								}
							}
						}

			  			boolean isToResume = false;
						// This is the same lock terminate() takes when a runner thread exists.
						// Reading the terminated state and deciding to resume are therefore not
						// interleaved with a termination.
						synchronized(_designMatrix)
						{
							isTerminated = _scheduler.isTerminated();
							isToResume = (!isTerminated && !_wasAborted);
						}

				  		if (isToResume) // in case resume() calls come before the pause() call
				  			_scheduler.resume();
					}

			  		// Responses are pulled only when the replicate finished or was terminated by
			  		// the finisher, and never after an abort.
			  		isTerminated = _scheduler.isTerminated();
			  		if ((_scheduler.isFinished() || isTerminated) && !_wasAborted)
			  		{
			  			fireStateChanged(12, _currentReplication);
			  			_model.postRun();

			  			// pull values from response anchors
						for(int r=0; r<responseAnchors.length; r++)
						{
							Object responseValue = null;
							try
							{
								responseValue = responseAnchors[r].pullResponseValue();
							}
							catch(Exception ex)
							{
								// This SEVERE record also triggers terminate() through the default
								// handler. The remaining responses are still pulled, but the loops
								// stop afterwards.
								getLogger().log(new SimLogRecord(Level.SEVERE, "can't pull value for response '" + responseNames[r] + "'", this));
								continue;
							}
							// Only numeric responses are kept per replicate for summarizing. Any
							// value becomes the point's current response value.
							if (responseValue instanceof Number)
								_currentDesignPoint.setResponseRecord(responseNames[r], _currentReplication, ((Number)responseValue).doubleValue());
							_currentDesignPoint.setResponseValue(responseNames[r], responseValue);
			  			}
			  		}
		  		}
			}

			// finalize the response values
			if (!_wasAborted)
			{
				for(int r=0; r<responseNames.length; r++)
				{
					// The summary replaces the last replicate's value; a NaN summary leaves that
					// value in place.
					double summary = _currentDesignPoint.summarizeResponseRecord(responseNames[r]);
					if (!Double.isNaN(summary))
						_currentDesignPoint.setResponseValue(responseNames[r], summary);
				}
			}

			fireStateChanged(7);
		}

		if (_scheduler.isFinished() || ((isAugment || isTerminated) && !_wasAborted))
			fireStateChanged(5);

		_model.terminate();

		_entityFactory.clear();
		_entityFactory = null;

		getTracer().removeTraceListener(_tracerAdapter);
	}

	public void pause()
	{
		setResumed(false);
		if (_scheduler.isRunning())
		{
			_scheduler.pause();
			fireStateChanged(2);
		}

		try {
			// notify() works only if the caller holds this monitor. Otherwise
			// IllegalMonitorStateException is thrown and ignored, and the runner relies on
			// resume() to wake it.
			notify();
		} catch (IllegalMonitorStateException ex) {}
	}

	public void resume()
	{
		fireStateChanged(3);
		setResumed(true);
		synchronized(this)
		{
			notify();
		}
	}

	public void terminate()
	{
		// The _designMatrix lock is taken only when a background runner exists, to pair with the
		// check in the pause loop.
		if (_GUIModeRunner != null)
		{
			synchronized(_designMatrix)
			{
				terminateImpl();
			}
		}
		else
			terminateImpl();
	}

	protected void terminateImpl()
	{
		boolean wasPaused = _scheduler.isPaused();

		_scheduler.abort();
		// A runner blocked in wait() is woken by interrupt. Its InterruptedException is swallowed,
		// and the pause loop then sees the aborted scheduler. If the runner has already ended, its
		// model and entity factory are released here.
		if (wasPaused && _GUIModeRunner != null)
		{
			if (_GUIModeRunner.getState() == Thread.State.WAITING)
				_GUIModeRunner.interrupt();
			else if (_GUIModeRunner.getState() == Thread.State.TERMINATED && _entityFactory != null)
			{
				_model.terminate();
				_entityFactory.clear();
				_entityFactory = null;				
			}
		}

		_GUIModeRunner = null;
		fireStateChanged(4);

		_wasAborted = true;
		getTracer().removeTraceListener(_tracerAdapter);
	}

	protected boolean wasResumed()
	{
		return _wasResumed;
	}

	protected final void setResumed(boolean wasResumed)
	{
		_wasResumed = wasResumed;
		// The paused flag published to SimContext is the inverse of the resumed state.
		SimContext.put(SimContext.ANIMATION_PAUSED, !wasResumed);
	}

	public void addExperimentStateListener(ExperimentStateListener l)
	{
		// Duplicate listeners are ignored, so each listener gets an event once.
		if (!_stateListeners.contains(l))
			_stateListeners.add(l);
	}

	public void removeExperimentStateListener(ExperimentStateListener l)
	{
		_stateListeners.remove(l);
	}

	protected void fireStateChanged(int eventType)
	{
		if (_stateListeners.size() == 0)
			return;

		ExperimentStateEvent e = new ExperimentStateEvent(this, eventType);
		// The size is re-read on every pass, so a listener added during dispatch receives the same
		// event.
		for(int i=0; i<_stateListeners.size(); i++)
		{
			ExperimentStateListener listener = _stateListeners.get(i);
			listener.stateChanged(e);
		}
	}

	protected void fireStateChanged(int eventType, int replication)
	{
		if (_stateListeners.size() == 0)
			return;

		ExperimentStateEvent e = new ExperimentStateEvent(this, eventType, Integer.valueOf(replication));
		for(int i=0; i<_stateListeners.size(); i++)
		{
			ExperimentStateListener listener = _stateListeners.get(i);
			listener.stateChanged(e);
		}
	}

	/**
	 * Registers an entity type with the experiment's entity factory.
	 */
	public void registerEntityType(EntityType entityType)
	{
		// Entity methods delegate to the factory, which exists only from the start of batchStart
		// until it ends or terminate clears it. Outside that window these calls throw
		// NullPointerException.
		_entityFactory.registerEntityType(entityType);
	}

	/**
	 * Looks for an existing entity type in experiment's entity factory.
	 */
	public EntityType findEntityType(String name)
	{
		return _entityFactory.findEntityType(name);
	}

	/**
	 * Constructs an entity via an entity type to the experiment. 
	 */
	public Entity createEntity(EntityType type)
	{
		return _entityFactory.createEntity(type);
	}

	/**
	 * Constructs an entity via an entity type name.
	 */
	public Entity createEntity(String typeName)
	{
		return _entityFactory.createEntity(typeName);
	}

	/**
	 * Constructs a clone entity from an given entity.
	 */
	public Entity cloneEntity(Entity e)
	{
		return _entityFactory.cloneEntity(e);
	}

	/**
	 * Searches entities with given type and the inspector.
	 */
	public ArrayList<Entity> findEntity(String typeName, EntityInspector inspector)
	{
		return _entityFactory.findEntity(typeName, inspector);
	}

	/**
	 * Recycles an entity to the factory which can be reused later upon requests.
	 */
	public void disposeEntity(Entity e)
	{
		_entityFactory.disposeEntity(e);
	}

	/**
	 * Creates an entity group using a search clause, which can be a dynamic group so that
	 * group membership keeps updating as entities come in and out scene during simulation.
	 */
	public EntityGroup createEntityGroup(SearchClause rule, boolean dynamic)
	{
		return _entityFactory.createEntityGroup(rule, dynamic);
	}

	/**
	 * Disposes an entity group. It requires the group is created using this factory.
	 */
	public void disposeEntityGroup(EntityGroup group)
	{
		_entityFactory.disposeEntityGroup(group);
	}

	class MyLogHandler extends Handler
	{
		private String prefix = MyLogHandler.class.getName();
		public MyLogHandler()
		{
			final LogManager manager = LogManager.getLogManager();
		    final String className = MyLogHandler.class.getName();
		    String value;

		    setLevel(Level.ALL);
		    try
		    {
		    	value = manager.getProperty(className + ".level");
		    	if (value != null)
		    		setLevel(Level.parse(value));
		    }
		    catch (IllegalArgumentException e) {}

		    value = manager.getProperty(className + ".prefix");
		    if (value != null)
		    	prefix = value;

		    setFormatter(new SimpleFormatter());
		}

		public void publish(LogRecord record)
		{
			if (!isLoggable(record))
				return;

			// Any record above WARNING, which in practice means SEVERE, calls terminate(). So
			// every SEVERE message logged through the default logger also aborts the running
			// experiment.
			if (record.getLevel().intValue() > Level.WARNING.intValue())
				terminate();
		}

		public void flush()
		{
		}

		public void close()
		{
		}
	}

	class MyTracerAdapter extends TracerAdapter implements TimeChangeListener
	{
		public void timeChanged(TimeChangeEvent e)
		{
			// Each clock change replaces the trace records with a single line showing the new
			// time.
			getTracer().clearTraceRecords();
			getTracer().trace("Simulation time:  " + getCurrentTime());
		}

		public void tracerToggled(TracerEvent e)
		{
			if (getTracer().isEnabled())
				getScheduler().addTimeChangeListener(this);
			else
				getScheduler().removeTimeChangeListener(this);
		}
	}

	private MyTracerAdapter _tracerAdapter = new MyTracerAdapter();

	private FactorAnchor[] findFactorAnchors(String[] factorNames)
	{
		if (_wasAborted)
			return null;

		// Returns null when the anchors cannot be found or a factor has no anchor, and an empty
		// array when there are no factors.
		FactorAnchor[] factorAnchors = null;
		if (factorNames.length > 0)
		{
			// launching run, binding factors to factor anchors
			Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
			if (anchorMap == null || anchorMap.isEmpty())
				getLogger().log(new SimLogRecord(Level.SEVERE, "can't find factor anchors for the current model", this));
			else
			{
				ArrayList<FactorAnchor> peeredAnchors = null;
				for(int i=0; i<factorNames.length; i++)
				{
					FactorAnchor anchor = (FactorAnchor)anchorMap.get(factorNames[i]);
					if (anchor == null)
					{
						getLogger().log(new SimLogRecord(Level.SEVERE, "can't find the orgin for factor \"" +
								factorNames[i] + "\" in the current model", this));
						return null;
					}

					// Once any anchor has peers, the result becomes a list of every anchor plus
					// each peer ring, walked until it returns to the start or ends. That list can
					// be longer than factorNames, and its positions no longer match the names.
					if (peeredAnchors != null || anchor.hasPeers())
					{
						if (peeredAnchors == null)
						{
							peeredAnchors = new ArrayList<FactorAnchor>();
							for(int k=0; k<i; k++)
								peeredAnchors.add(factorAnchors[k]);
						}
						peeredAnchors.add(anchor);

						FactorAnchor nextPeer = anchor.getNextPeer();
						while(nextPeer != null && nextPeer != anchor)
						{
							peeredAnchors.add(nextPeer);
							nextPeer = nextPeer.getNextPeer();
						}
					}
					else
					{
						if (factorAnchors == null)
							factorAnchors = new FactorAnchor[factorNames.length];
						factorAnchors[i] = anchor;
					}
				}

				if (peeredAnchors != null)
					factorAnchors = peeredAnchors.toArray(new FactorAnchor[0]);
			}
		}
		else
			factorAnchors = new FactorAnchor[0];

		return factorAnchors;
	}

	private ResponseAnchor[] findResponseAnchors(String[] responseNames)
	{
		if (_wasAborted)
			return null;

		// Returns null when the anchors cannot be found or a response has no anchor, and an empty
		// array when there are no responses.
		ResponseAnchor[] responseAnchors = null;
		if (responseNames.length > 0)
		{
			Map<String, Object> anchorMap = DOEService.getResponseMap(_model);
			if (anchorMap == null || anchorMap.isEmpty())
				getLogger().log(new SimLogRecord(Level.SEVERE, "can't find response anchors for the current model", this));
			else
			{
				responseAnchors = new ResponseAnchor[responseNames.length];

				for(int i=0; i<responseNames.length; i++)
				{
					responseAnchors[i] = (ResponseAnchor)anchorMap.get(responseNames[i]);
					if (responseAnchors[i] == null)
					{
						getLogger().log(new SimLogRecord(Level.SEVERE, "can't find the orgin for response \"" +
								responseNames[i] + "\" in the current model", this));
						responseAnchors = null;
						break;
					}
				}
			}
		}
		else
			responseAnchors = new ResponseAnchor[0];

		return responseAnchors;
	}

	private void resetResultDirectory(boolean isAugment)
	{
		// Search output data sources in the model to determine the source of saving target(s)
		BlockContainer hierarchicalModel = null;
		boolean toSaveToLocal = false;
		boolean toSaveToRemote = false;
		if (getModel() instanceof BlockContainer)
		{
			hierarchicalModel = (BlockContainer)getModel();
			List<Block> resultBlocks = BlockUtilities.collectAllInstances(hierarchicalModel, new Class[]{OutputFileAccess.class}, null);
			for(int i=0; i<resultBlocks.size(); i++)
			{
				OutputFileAccess ofa = (OutputFileAccess)resultBlocks.get(i);
				if (ofa.getAutomaticSave())
				{
					if (ofa instanceof SASServiceDependent)
					{
						String hostAlias = ((SASServiceDependent)ofa).getServiceHostAlias();
						// Only the alias "RemoteHost" counts as remote. Any other alias, including
						// null, saves locally.
						if (hostAlias != null && "RemoteHost".equals(hostAlias))
							toSaveToRemote = true;
						else
							toSaveToLocal = true;
					}
					else
						toSaveToLocal = true;

					// found output sources on both sides, can stop now
					if (toSaveToLocal && toSaveToRemote)
						break;
				}
			}
		}

		// cleans the local and remote data destinations, then creates them
		if (!isAugment)
		{
			if (toSaveToLocal)
				deleteResultContents(getResultDirectory(), false);
			if (toSaveToRemote)
				deleteResultContents(getResultDirectory(), true);
		}

		if (toSaveToLocal && !getResultDirectory().exists())
			getResultDirectory().mkdir();

		if (toSaveToRemote)
		{
			ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
			try
			{
				ServiceCenter.createDirectory(ticket, getResultDirectory());
			}
			catch(IOException ex)
			{
				getLogger().log(new SimLogRecord(Level.SEVERE, "Can't create remote directory: '" + getResultDirectory().getPath(), this));
				_wasAborted = true;
			}
			finally
			{
				ServiceCenter.releaseServiceTicket(ticket);
			}
		}

		if (hierarchicalModel != null)
			BlockUtilities.adjustOutputDirectory(hierarchicalModel, getResultDirectory());
	}

	private void deleteResultContents(File location, boolean isRemote)
	{
		if (!isRemote)
		{
			if (!location.exists())
				return;

			if (location.isDirectory())
			{
				File[] children = location.listFiles();
				for(int i=0; i<children.length; i++)
					deleteResultContents(children[i], false);
			}

			// The location itself is deleted after its children. The directory is recreated
			// afterwards when local output is needed.
			location.delete();
		}
		else
		{
			ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
			try
			{
				ServiceCenter.deleteDirectory(ticket, location);
			}
			catch(IOException ex)
			{
				String errorMsg = ex.getMessage();
				// A message reporting a missing workspace server is kept as is. Any other failure
				// gets a generic message.
				if (errorMsg == null || !errorMsg.startsWith("Can't find remote SAS Workspace server"))
					errorMsg = "Can't delete remote directory: '" + location.getPath();

				getLogger().log(new SimLogRecord(Level.SEVERE, errorMsg, this));
				_wasAborted = true;
			}
			finally
			{
				ServiceCenter.releaseServiceTicket(ticket);
			}
		}
	}
}
