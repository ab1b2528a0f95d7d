package com.ralnoro.analytics.mfg.warranty.queue.task;

import com.ralnoro.analytics.mfg.warranty.queue.ConfigManager;
import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.StatisticsJob;
import com.ralnoro.analytics.mfg.warranty.queue.UserRuntimeResources;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * TaskSequence wraps a sequence of TaskInterface objects and chooses the next
 * one to run based on the order the tasks are added
 */
public class TaskSequence extends Task
	implements TaskInterface, Runnable
{

	// ------------------------------ Members -------------------------------

	private List						_tasks				= new ArrayList();
	/**
	 * Holds the statistics of the first pass and stays null until the sequence first runs out of
	 * child tasks to hand out. isCompleted depends on it being set.
	 */
	private StatisticsTask				_firstRunStats		= null;
	private UserRuntimeResources		_userServerResources= null;

	// ------------------------------ Builders ------------------------------

	/**
	 * creates a TaskSequence object
	 * 
	 * @param job
	 * @param taskTypeConstant
	 */
	public TaskSequence( JobInterface job, int taskTypeConstant )
	{
		super( job, taskTypeConstant );
	}

	// ------------------------------ Public Methods ------------------------

	/**
	 * adds a TaskInterface to this TaskSequence object
	 * 
	 * @param task
	 */
	public void addTask( TaskInterface task )
	{
		_tasks.add(task);
		task.setOwningTaskSequence( this );
	}

	/**
	 * Method belongs to TaskInterface
	 */
	public boolean isCompleted()
	{
		boolean isCompleted = false;

		// The sequence counts as completed only after a second pass has begun (first-run stats
		// saved) and the fresh stats report completion. Completion recorded during the first pass
		// alone is not enough.
		if ( _firstRunStats != null && _stats.getIsCompleted() )
			isCompleted = true;

		return isCompleted;
	}

	/**
	 * Method belongs to TaskInterface
	 */
	public boolean getIsCleanupTask()
	{
		boolean isCleanupTask = false;

		for ( int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++ )
		{
			TaskInterface testTask = (TaskInterface)_tasks.get(taskIdx);

			if ( testTask.getIsCleanupTask() )
			{
				isCleanupTask = true;
				break;
			}
		}

		return isCleanupTask;
	}

	/**
	 * Method fetches the next incomplete task
	 */
	public TaskInterface getNextIncompleteTask()
	{
		TaskInterface nextIncompleteTask= null;
		boolean isStarted 				= isStarted();
		boolean isCompleted 			= isCompleted();
		JobInterface job				= getOwningJob();
		
		// Before it starts, the sequence itself is handed out so it can be started as one unit.
		if ( ! isStarted )
		{
			nextIncompleteTask = this;
		}
		else if ( ! isCompleted )
		{
			// pick the next runnable task unless a connection error occurred
			
			boolean connectionError	= getExecutionError() != null;
			
			// An execution error on the sequence stops children from being picked, so control
			// falls through and the sequence is returned again.
			if ( ! connectionError )
			{
				// Tells the picker whether the job has had no fatal errors so far.
				boolean runningClean = ! job.hasFatalErrors();
				nextIncompleteTask = QueueUtil.getNextTaskToRunGivenConditions( _tasks, runningClean, job );
			}
			
			// if no tasks to assign and this has not been signalled once yet it is now likely complete
			
			if ( nextIncompleteTask == null )
			{
				// Done only the first time no child is left: the first-run stats are kept and
				// fresh stats start, so the second assignment is timed on its own. Later calls
				// return this without resetting again.
				if ( _firstRunStats == null )
				{
					_firstRunStats = getStatistics();
					resetStatistics();
					_stats.setCreated();
					_stats.setAvailableForAssignment();
				}
				
				nextIncompleteTask = this;
			}
		}
		
		return nextIncompleteTask;
	}

	/**
	 * Accessor method for stats
	 * 
	 * @return the task statistics for first run of TaskSequence in job
	 */
	public StatisticsTask getFirstRunStats()
	{
		return _firstRunStats;
	}
	
	/**
	 * method returns whether this task sequence has more tasks to run
	 * @return boolean result, true if tasks still to be run 
	 */
	public boolean hasMoreTasks()
	{
		boolean isWorkCompleted 			= true;
		Throwable error 					= getFirstJobTerminationError();
		// Once any error exists, only cleanup tasks that have not yet run count as remaining work.
		boolean isWorkRunningDirty 			= error != null; 
		
		// If the sequence has its own error descriptor, it reports no remaining tasks whatever
		// state the children are in.
		if ( _executionErrorDescr == null )
		{
			// Stops at the first task that still has to run.
			for ( int taskIdx = 0; isWorkCompleted && taskIdx < _tasks.size(); taskIdx++ )
			{
				TaskInterface task 				= (TaskInterface)_tasks.get( taskIdx );
				boolean taskHasNotYetRun 		= ! task.isCompleted();
				boolean isCleanupTask 			= task.getIsCleanupTask();
				boolean taskShouldBeRun			= isWorkRunningDirty 
						? (taskHasNotYetRun && isCleanupTask)
					    : taskHasNotYetRun;
						
				if ( taskShouldBeRun )
				{
					isWorkCompleted = false;
				}
			}
		}
		
		return ! isWorkCompleted;
	}

	/**
	 * returns whether the job connection can be released, i.e. no more tasks remain to be run
	 * 
	 * @return the boolean
	 */
	public boolean isConnectionClosable()
	{
		return ! hasMoreTasks(); 
	}
	
	// ------------------------------ Accessor Methods ----------------------
	
	public boolean requiresServerConnection()
	{
		boolean requiresServerConnection	= false;
		boolean connectionError 			= getExecutionError() != null;
		
		if ( ! connectionError )
		{
			for ( int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++ )
			{
				TaskInterface testTask = (TaskInterface)_tasks.get(taskIdx);
				
				if ( testTask.requiresServerConnection() )
				{
					requiresServerConnection = true;
					break;
				}
			}
		}
		
		return requiresServerConnection;
	}
	
	/**
	 * Creates the runnable task associated with this task, passing in the user server resources
	 * from which the server connection and server session resources've been created
	 * 
	 * @return the runnable task associated with this task itself
	 */
	public Runnable createRunnable( UserRuntimeResources userServerResources )
	{
		// Resources are only kept when work remains; otherwise any previously stored value stays
		// unchanged.
		if ( hasMoreTasks() )
		{
			_userServerResources = userServerResources;
		}

		return this;
	}

	/**
	 * returns the UserRuntimeResources object which is assigned to this task at runtime
	 * 
	 * @return the UserRuntimeResources object
	 */
	public UserRuntimeResources getUserServerResources()
	{
		return _userServerResources;
	}

	/**
	 * Called to execute this task in a separate thread
	 */
	public void run()
	{
		// Failures are logged and swallowed, so an exception from execute never reaches the thread
		// that runs this.
		try
		{
			execute();
		}
		catch ( Exception e )
		{
			 _logger.error( "Failed to run task sequence: " + e.getLocalizedMessage() );
		}
	}
	
	/**
	 * executes this entire sequence of tasks, this method should normally be overridden
	 * 
	 * @throws QueuingException if the parent job task should be aborted
	 */
	public void execute() throws QueuingException
	{
	}
		
	/**
	 * returns the first job termination error reported for the running of this task sequence
	 * 
	 * @return error if there was a fatal error or null if no error occurred
	 */
	public Throwable getFirstJobTerminationError()
	{
		Throwable execError = getExecutionError();
		TaskInterface task;
		
		// The sequence's own error is checked first, then the children in the order they were
		// added. The first non-null error wins.
		for ( int taskIdx = 0; execError == null && taskIdx < _tasks.size(); taskIdx++ )
		{
			task 		= (TaskInterface)_tasks.get( taskIdx );
			execError	= task.getExecutionError();
		}
		
		return execError;
	}

	/**
	 * Gets all job termination errors
	 * 
	 * @param allErrors the all errors
	 */
	public void getAllJobTerminationErrors( List allErrors )
	{
		// The sequence's own error is added first, then the children's in the order they were
		// added.
		Throwable execError = getExecutionError();
		TaskInterface task;
		
		if ( execError != null )
		{
			allErrors.add( execError );
		}
		
		for ( int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++ )
		{
			task 		= (TaskInterface)_tasks.get( taskIdx );
			execError 	= task.getExecutionError();
			
			if ( execError != null )
				allErrors.add( execError );
		}
	}

	/**
	 * Gets all task termination error descriptors
	 * 
	 * @param allErrorDescriptors the list of error descriptors 
	 */
	public void getAllJobTerminationErrorDescriptors( List allErrorDescriptors )
	{
		TaskErrorDescriptor execErrorDescr = getExecutionErrorDescr();
		TaskInterface task;
		
		if ( execErrorDescr != null )
		{
			allErrorDescriptors.add( execErrorDescr );
		}
		
		for ( int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++ )
		{
			task 				= (TaskInterface)_tasks.get( taskIdx );
			execErrorDescr 		= task.getExecutionErrorDescr();
			
			if ( execErrorDescr != null )
				allErrorDescriptors.add( execErrorDescr );
		}
	}

	/**
	 * adds the StatisticJob info to the specified job statistics parameter object
	 * @param jobStats the object to gather the statistics in
	 */
	public void getJobStatistics( StatisticsJob jobStats ) throws QueuingException
	{
		for ( int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++ )
		{
			TaskInterface task = (TaskInterface)_tasks.get( taskIdx );
			
			jobStats.addTaskInfo( task );
		}
	}

	public String toString()
	{
		boolean hasMoreTasks 	= hasMoreTasks();
		boolean isStarted 		= isStarted();
		boolean isCompleted 	= isCompleted();
		String value 			= super.toString();
		
		if ( ! isStarted )
			value += " (before started)";
		else
		{
			// Completion is checked before remaining tasks, so a finished sequence never shows as
			// in process.
			if ( isCompleted )
				value += " (finished)";
			else if ( hasMoreTasks )
				value += " (tasks in process)";
			else if ( isStarted )
				value += " (started)";
			else 
				value += " (before finished)";
		}
		
		return value;
	}
	
	/**
	 * returns this task ensemble's composition, to assist in debugging, as a printable string
	 * 
	 * @return the composition string
	 */
	public String getTaskComposition()
	{
		StringBuffer sb = new StringBuffer();
		
		for ( int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++ )
		{
			TaskInterface task = (TaskInterface)_tasks.get( taskIdx );
			
			QueueUtil.appendTaskNameAndServerType( sb, task );
			
			// The separator goes only between entries, e.g. three tasks give "A|B|C".
			if ( taskIdx < _tasks.size() - 1 )
				sb.append( "|" );
		}
		
		return sb.toString();
	}

	// -------------------- Implemented Abstract Methods --------------------------- //
	
	/**
	 * Cleanup method which releases the server resources and clears the task list
	 */
	public void cleanUp() throws QueuingException
	{
		try
		{
			// An exception from release or clear is swallowed, and super.cleanUp still runs from
			// the finally block.
			release( _userServerResources );
			
			_tasks.clear();
		}
		catch ( Exception e )
		{
			return;
		}
		finally
		{
			super.cleanUp();
		}
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.warranty.queue.task.Task#getTaskSnapshot(java.util.List)
	 */
	public void getTaskSnapshot( List snapshot )
	{
		String execStat = "INPROGRESS";
		
		if ( ! isStarted() )
		{
			execStat = "TASKWAIT";
		}
		else if ( isCompleted() )
			execStat = "COMPLETE";
		
		// Wait time adds up both passes when a first run has been recorded.
		long waittime = _firstRunStats != null
				? _firstRunStats.getCumWaitTime() + _stats.getCumWaitTime()
				: _stats.getCumWaitTime();
		// For a completed sequence, runtime spans from the first-run start to the second-run
		// completion. Completion implies _firstRunStats is set. While still running, time is
		// measured from the current stats start.
		long runtime = isStarted() 
				? isCompleted() 
					? _stats.getExecutionCompleted() - _firstRunStats.getExecutionStarted() 
					: System.currentTimeMillis() - _stats.getExecutionStarted()
				: 0;
		
		TaskStatus stat = new TaskStatus( getClass().getName(),
								ConfigManager.getServerTypeName( getServerType() ),
								execStat,
								waittime,
								runtime,
								null,
								null
							);
		// The sequence's own status comes before its children's, and the children follow in the
		// order they were added.
		snapshot.add( stat );
		
		for ( int i = 0; i < _tasks.size(); i++ )
		{
			TaskInterface task = (TaskInterface)_tasks.get( i );
			task.getTaskSnapshot( snapshot );
		}
	}
}
