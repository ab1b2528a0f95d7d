package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.infoserv.TaskInformationService;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsTask;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queueapi.client.ConnectionErrorDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the base class of a "queue" for a specific kind of SAS server type.
 * A queue takes tasks from its task supplier, waits for tasks to appear that it
 * can run with its server (managing how many threads it currently uses), and
 * runs them on its worker threads.
 * <p>
 * Derived classes provide the server specific connection resources needed
 * for the tasks.
 */
public abstract class ExecutionQueue
{
	private static String _classname = ExecutionQueue.class.getName();
	static private final String SWA_LOGICAL_PREFIX = "Logical ";
	static private final String SWA_SERVER_NAME_PREFIX = "SASWarrantyAnalysis - ";
	static private final String SWA_SERVER_SUFFIX = " Server";
	/**
	 * This list is static and shared by every queue. It is guarded by synchronizing on the list
	 * itself, and only add() is ever called on it.
	 */
	static private List<ConnectionErrorDescriptor> s_connectionErrors = new ArrayList<ConnectionErrorDescriptor>();
	protected ConnectionFactoryConfiguration _cfConfig;
	private boolean _isShutDown = false;
	protected JobManager _jobManager;
	protected LogicalServerConfigEntry _configEntry;
	private ThreadGroup _threads;  // basically a list of the client connection threads
	// the rest of our class members require synchronization locking between our threads
	private Object _capacityManagementLock = new Object(); // manage capacity data
	private List<TaskInterface> _optimizedTasksFromSequence = new ArrayList<TaskInterface>();
	/**
	 * One runner instance serves every worker thread of this queue, so its stop flag stops all of
	 * them at once.
	 */
	private TaskRunner _runner = new TaskRunner();
	private TaskSupplierInterface _taskSupplier;
	/**
	 * Threads that have been created or are running their loop count toward the max thread limit.
	 * _available counts those idle inside next().
	 */
	private int _starting = 0; // threads created but not yet running their loop
	private int _existingPurposefully = 0;
	private int _available = 0;
	private int _countOfThreadsRunningTask = 0;
	private int _countOfMaxThreadsRunningTask = 0;
	protected static Logger _logger = Logger.getLogger(ExecutionQueue.class.getName());
	
	public static List<ConnectionErrorDescriptor> getServerConnectionErrors()
	{
		List<ConnectionErrorDescriptor> retn = null;
		synchronized(s_connectionErrors)
		{
			// This is a read-only snapshot of the shared list.
			retn = Collections.unmodifiableList(new ArrayList<ConnectionErrorDescriptor>(s_connectionErrors));
		}
		return retn;
	}
	
	protected ExecutionQueue()
	{
	}
	
	public ExecutionQueue(JobManager jobManager, LogicalServerConfigEntry configEntry)
	{
		_jobManager = jobManager;
		_configEntry = configEntry;
		String logicalServerName = _configEntry.getLogicalServerName();
		_threads = new ThreadGroup(logicalServerName);
	}

	/**
	 * Note: Derived queues that need their own initialize() should call
	 *       super.initialize() first.
	 */
	public void initialize() throws QueuingException, RemoteException, 
	ServiceException, ConnectionFactoryException
	{
	}
	
	public void setTaskSupplier(TaskSupplierInterface taskSupplier) throws QueuingException 
	{
		try {
			_taskSupplier = taskSupplier;
			_taskSupplier.registerConsumerQueue(this); // needs to come first
			for (int i = 0; i < _configEntry.getMinThreads(); i++) {
				synchronized(_capacityManagementLock) { _starting++; }  // threads started earlier in this loop update it too
				Thread t = createNewTaskThread();
				t.start();
			}
		}
		catch (Exception e)
		{
			throw new QueuingException(
					"Failed to start the execution queue feeder thread",e);
		}
	}

	/**
	 * Creates a new thread that is ready to be used to run the task code
	 * from the 'next()' task of the supplier.
	 * @return a newly created Thread object for the caller to .start()
	 */
	private Thread createNewTaskThread() {
		String serverName = _configEntry.getLogicalServerName();
		// The prefixes are stripped in this order, then the suffix, so "SASWarrantyAnalysis -
		// Logical Foo Server" becomes "Foo" and the thread is named "Foo - TaskBatch" or "Foo -
		// TaskInter".
		if (serverName.startsWith(SWA_SERVER_NAME_PREFIX))
		{
			serverName = serverName.substring(SWA_SERVER_NAME_PREFIX.length());
		}
		if (serverName.startsWith(SWA_LOGICAL_PREFIX))
		{
			serverName = serverName.substring(SWA_LOGICAL_PREFIX.length());
		}
		if (serverName.endsWith(SWA_SERVER_SUFFIX))
		{
			serverName = serverName.substring(0,
					serverName.length() - SWA_SERVER_SUFFIX.length());
		}
		String threadName = serverName +
				(_configEntry.getIsForInteractiveUIWork() ? 
						" - TaskInter" : " - TaskBatch");
		// Threads join _threads so that shutDown can interrupt all of them together.
		Thread t = new Thread(_threads, _runner, threadName);
		return t;
	}

	public boolean hasTaskSupplier()
	{
		return (_taskSupplier != null);
	}

	public String getServerContextName()
	{
		return _configEntry.getServerContextName();
	}
	
	public String getLogicalServerName()
	{
		return _configEntry.getLogicalServerName();
	}

	public int getServerType() {
		return _configEntry.getServerType();
	}

	public boolean getIsInteractiveTaskQueue()
	{
		return _configEntry.getIsForInteractiveUIWork();
	}
	
	public int getMinThreads()
	{
		return _configEntry.getMinThreads();
	}

	public int getMaxThreads()
	{
		return _configEntry.getMaxThreads();
	}

	public int getRunningThreadCount()
	{
		int i = 0;
		synchronized(this._capacityManagementLock) 
		{
			i = _countOfThreadsRunningTask;
		}
		return i;
	}

	public int getRunningThreadMaxCount()
	{
		int i = 0;
		synchronized(this._capacityManagementLock) 
		{
			i = _countOfMaxThreadsRunningTask;
		}
		return i;
	}
	
	protected static String getClassname()
	{
		return _classname;
	}

	/**
	 * Asks the task supplier how many tasks are available. This is not done
	 * with the capacity lock, so the result can quickly get out of date.
	 * @return true if the task supplier reports no available task
	 */
	private boolean isSupplierOutOfTasks()
	{
		boolean isWaitingListEmpty = true;
		synchronized(_taskSupplier)
		{
			isWaitingListEmpty = _taskSupplier.getAvailableTaskCount() == 0;
		}
		return isWaitingListEmpty;
	}
	
	/**
	 * Tests whether an additional worker thread should be created because all
	 * existing threads are busy, increasing the client threads up to the
	 * configured max. Idle threads later shut down again toward the min.
	 * <p>
	 * This routine is only threadsafe for any given queue when it is called with that
	 * queue's _capacityManagementLock object already locked.
	 */
	private void testIfShouldDynamicallyAddThread() 
	{
		int activeCount = 0;
		Thread additionalThread = null;
		int maxCount = _configEntry.getMaxThreads();
		activeCount = _starting + _existingPurposefully;  // local variable for debug on the "all busy" message
		// A thread is added only when no thread is idle in next(), fewer than max threads exist or
		// are starting, and fewer than max are running tasks. With max 4 and 3 threads all busy, a
		// 4th starts; with 4 threads, none does.
		if (((_available == 0) && (activeCount < maxCount)) && (_countOfThreadsRunningTask < maxCount))
		{	
			// The count is raised before start() and under the caller's lock, so a concurrent
			// check already counts this thread. The runner moves it to _existingPurposefully on
			// its first pass.
			_starting++;
			additionalThread = createNewTaskThread();
		}
		if (additionalThread != null)
		{
			_logger.debug("all " + activeCount + " threads busy; starting another [" +
					getClassname() + "]");
			additionalThread.start();
		}
	}
	
	/**
	 * Stops the threads around their next trip back to the task supplier.
	 * Threads currently running tasks finish those first.
	 */
	public void shutDown()
	{
		// The flag is set before the waiting threads are woken so that they see it and return
		// null.
		_isShutDown = true;
		// wake up threads waiting on the task supplier
		synchronized(_taskSupplier)
		{
			// notifyAll needs the supplier's monitor. It wakes threads blocked in next().
			_taskSupplier.notifyAll();
		}
		_runner.notifyStopThread();
		// interrupt any thread that is sleeping or waiting
		_threads.interrupt();
	}
	
	/**
	 * This is called by a client queue thread to get the next task that it can
	 * run. This routine blocks until either shutdown is called for this queue, 
	 * or it finds a task to be run.
	 * @return one task, or null if the queue was shut down
	 * @throws QueuingException
	 */
	protected TaskInterface next() throws QueuingException 
	{
		TaskInterface runThisTask = null;
		while (runThisTask == null)
		{
			if (_isShutDown) return null;  // we're done here
			// check if we have one that was assigned instead from our optimized side
			synchronized (_optimizedTasksFromSequence) 
			{
				// Follow-up tasks of a sequence that this queue queued itself are taken first,
				// oldest first, ahead of any supplier task.
				if (_optimizedTasksFromSequence.size() > 0)
				{
					runThisTask = _optimizedTasksFromSequence.get(0);
					_optimizedTasksFromSequence.remove(runThisTask);
				}
			}
			if (runThisTask == null)
			{
				// wait for the supplier to have ready tasks that we can run
				synchronized(_taskSupplier)
				{
					// This is a loop, not an if, because a wakeup can be spurious or another
					// thread can take the task first.
					while (_taskSupplier.getAvailableTaskCount() == 0) 
					{
						// hang around until we have some available work to do
						try 
						{
							_taskSupplier.wait();
						}
						catch (InterruptedException e) 
						{
							// An interrupt without shutdown just resumes waiting.
							if (_isShutDown) return null;
						}
					}
				}
				// The supplier lock is released before getNextTask. A null result sends the outer
				// loop round again.
				if (_isShutDown) return null;
				// from the supplier, pickup a task that we can run
				runThisTask = _taskSupplier.getNextTask(_configEntry.getServerContextName());
			}
		}
		// ok, we got one.  lets allow the task to get its connection stats correctly
		StatisticsTask stats = runThisTask.getStatistics();
		stats.setAssignedToExecutionQueue();
		return runThisTask;
	}
	
	/**
	 * This is a method which gets a connected resource object set for a
	 * particular logical server.  It has to be overridden.
	 * @return the server resources for the task, using the given execution context
	 * @throws ConnectionFactoryException lower level connection failures during creation
	 * @throws QueuingException
	 */
	protected abstract UserRuntimeResources getServerSpecificResources(
			ExecContext userCredential, TaskInterface myTask)
					throws ConnectionFactoryException, QueuingException;
	
	/**
	 * Obtains the connection factory for the derived queue.
	 * @return the ConnectionFactory for this queue instance
	 * @throws QueuingException
	 */
	protected PlatformConnectionFactoryInterface getConnectionFactory() throws QueuingException 
	{
		// This base version returns null; derived queues override it when they need a factory.
		return null;  // overridden if needed
	}
	
	/**
	 * Worker loop that keeps running tasks from the task supplier until it is
	 * told to stop or is no longer needed.
	 */
	protected class TaskRunner implements Runnable 
	{
		private volatile boolean _keepRunningThread = true;

		public void notifyStopThread()
		{
			_keepRunningThread = false;
		}

		public void run()
		{
			try
			{
				boolean justStarted = true;  // very first iteration of loop
				while(_keepRunningThread)
				{
					synchronized(_capacityManagementLock)  // lock
					{
						if (justStarted)
						{
							justStarted = false;
							_starting--;
							_existingPurposefully++;
						}
						// The thread counts as available while it is blocked in next().
						_available++;
					}                  // unlock
					TaskInterface myTask = next(); // blocks until a task is available or shutdown
					if (!_keepRunningThread || myTask == null) return;
					synchronized(_capacityManagementLock) // told to do something; increase running
					{
						_available--;
						_countOfThreadsRunningTask++;
						if (_countOfThreadsRunningTask > _countOfMaxThreadsRunningTask) _countOfMaxThreadsRunningTask = _countOfThreadsRunningTask;
						// This is called under the capacity lock, as that method requires.
						testIfShouldDynamicallyAddThread();
					}
					StatisticsTask stats = myTask.getStatistics();
					// notify job it is "started" now 
					_jobManager.notifyTaskStarted(myTask);

					if ((myTask != null) &&
						(! (myTask instanceof TaskSequence)))
					{
					}
					
					UserRuntimeResources userServerResources = null;
					try
					{
						// Tasks that need no server connection get their connection mark at the
						// same time as the execution start.
						if (myTask.requiresServerConnection())
						{
							stats.setExecutionStarted();
							userServerResources = getServerConnection(myTask, stats);
						}
						else
						{
							stats.setExecutionAndConnectionStarted();
						}
						// A failed connection leaves an execution error on the task. A plain task
						// is then skipped, but a TaskSequence still runs.
						if ((myTask.getExecutionError() == null) ||
							(myTask instanceof TaskSequence))
						{
							runTaskCode(myTask,
										   userServerResources);
						}
					}
					finally
					{
						// This runs even when the task throws. The order is: completion time,
						// close connection, post-processing, finished processing, drop the running
						// count, then advance the job.
						stats.setExecutionCompleted();

						// release connection
						closeServerConnection(userServerResources, myTask);
						
						doPostProcessing(myTask);
						
						doTaskFinishedProcessing(myTask);						

						synchronized(_capacityManagementLock)  // lock
						{
							_countOfThreadsRunningTask--;
						}

						// advance this task's job
						doAdvanceJobProcessing(myTask);
					}
					// This returns true when the supplier reports no available task.
					if (isSupplierOutOfTasks()) 
					{
						int activeCount = 0;
						boolean die = false;
						// The check and the decrement share one lock so the pool never drops below
						// the minimum. With min 2 and 3 threads, the first thread to get here
						// drops the count to 2 and exits; the next sees 2 and stays.
						synchronized(_capacityManagementLock)  // lock
						{
							activeCount = _starting + _existingPurposefully;  // local for debugger watch
							if (activeCount > _configEntry.getMinThreads()) 
							{
								die = true;
								decrementExistingThreadsCounter();
							}
						}
						if (die)
						{
							_logger.debug("Thread no longer needed (" +
									activeCount + " available); shutting down [" +
									getClassname() + "]");
							return;
						}
					}
				}
			}
			catch (Exception e)
			{
				// This keeps the thread count right when the loop ends by an exception.
				decrementExistingThreadsCounter();
				e.printStackTrace();
				_logger.error("Exception during task processing: " + e.getLocalizedMessage() + " [" + getClassname() + "]");
			}
		}

		private void decrementExistingThreadsCounter()
		{
			synchronized(_capacityManagementLock)  // lock
			{
				_existingPurposefully--;
			}
		}

			private UserRuntimeResources getServerConnection(
				TaskInterface myTask,
				StatisticsTask stats) 
		{
			// A connection failure is not thrown. It is logged and recorded on the task, and null
			// is returned.
			UserRuntimeResources userServerResources = null;
			try
			{
				userServerResources = getUserRuntimeResourcesByUseCase(myTask, stats);
			}
			catch (Exception e)
			{
				doConnectionErrorLogging(e, myTask);
			}
			return userServerResources;
		}

		private void doConnectionErrorLogging(Exception e,
				TaskInterface myTask) {
			try
			{
				Throwable connectionError = new RunningException(
						"Failed to get server connection for task [" + myTask +
						"]",e);
				myTask.setExecutionError(connectionError);
				// log job info
				Throwable rootCause = QueueClientUtil.getRootCause(e);
				Date dt = new Date();
				String message = rootCause.getLocalizedMessage();
				// If the root cause has no message, a resource text is used instead.
				if (message == null) message = RB.getStringResource("Queue.logServerConnectNoExceptionMessage.txt");
				String className = rootCause.getClass().getName();
				String context =  "Job: " + myTask.getOwningJob().getJobName() +
				" Task: " + myTask.getClass().getName();
				
				ConnectionErrorDescriptor errDescr = 
							new ConnectionErrorDescriptor(dt,
														  message, 
														  className,
														  context
														);

				synchronized(s_connectionErrors)
				{
					s_connectionErrors.add(errDescr);
				}

				myTask.getOwningJob().logMetaHeading(RB.getStringResource(
					"Queue.logServerConnectErrorHead.txt"));
				myTask.getOwningJob().logMetaMessage(
						MessageFormat.format(RB.getStringResource(
							"Queue.logServerConnectErrorMessage.fmt.txt"),
							dt.toString().toString(),
							message,
							className,
							context
					));
				_logger.error(message,connectionError);
			}
			catch (Exception ee)
			{
				// we're in error processing (on an error processing)
			}
		}

		private void runTaskCode(TaskInterface myTask,
				UserRuntimeResources userServerResources) {
			boolean shouldRun = true;
			try
			{
				// Sequences always run. If the should-run check fails, its error is recorded and
				// the task is skipped.
				shouldRun = (myTask instanceof TaskSequence) ? true :
					myTask.getTaskShouldBeRun();
			}
			catch (Exception e)
			{
				myTask.setExecutionError(e);
				shouldRun = false;
			}
			if (shouldRun) 
			{
				Runnable code = null;
				try
				{
					code = myTask.createRunnable(userServerResources);
				}
				catch (Exception e)
				{
					Throwable getRunnableError = new RunningException(
							"Failed to create runnable for task [" + myTask +
							"]",e);
					myTask.setExecutionError(getRunnableError);
				}
				// task sequences still run even if an error was recorded
				if ((code != null) &&
					((myTask.getExecutionError() == null) ||
					(myTask instanceof TaskSequence)))
				{
					// The task code runs on this worker thread, which stays busy until it returns.
					try
					{
						code.run();
					}
					catch (Exception e)
					{
						myTask.setExecutionError(e);
					}
				}
			}
		}

		private void closeServerConnection(
				UserRuntimeResources userServerResources, TaskInterface myTask) {
			// RELEASE CONNECTION
			boolean didDisconnect = false;
			if (userServerResources != null)
			{
				try
				{
					// A task that reports its connection as not closable leaves it open, and no
					// summary row is written for it.
					if ((myTask.isConnectionClosable()) &&
						(userServerResources != null))
					{
						didDisconnect = true;
						Connection jdbcConnection = 
							userServerResources.getJdbcConnection();
						if (jdbcConnection != null)
						{
							try
							{
								jdbcConnection.close();
							}
							catch (Exception e)
							{
								//stuff can happen in disconnect that doesn't matter
							}
							finally
							{
								// The reference is cleared even if close() throws.
								userServerResources.setJdbcConnection(null);
							}
						}
						ConnectionInterface conIfc =
							userServerResources.getConnectionIfc();
						if (conIfc != null)
						{
							conIfc.close();
						}
					}
				}
				catch (Throwable e)
				{
					// This catches Throwable, so errors are also recorded on the task instead of
					// ending the thread.
					handleTaskPostRunError("Queue.failedCloseConnectionError.fmt.txt", myTask,
							e);
				}
				finally
				{
					StatisticsTask stats = myTask.getStatistics();
					if (didDisconnect)
					{
						if (LogCaptureUtil.isJobTimingsEnabled())
						{
							QueueUtil.writeConnectionToSummaryIndex(_logger, myTask, true);
						}
					}
					// The disconnect time is set whenever resources existed, even if nothing was
					// closed.
					stats.setDisconnectCompleted();
				}
			}  //if we actually had gotten a connection
		}

		private void doPostProcessing(TaskInterface myTask) {

			try
			{
				_jobManager.doTaskPostProcessing(myTask);
			}
			catch (Exception e)
			{
				handleTaskPostRunError("Queue.failedTaskPostProcessing.fmt.txt", myTask, 
						e);
			}
		}

		private void doTaskFinishedProcessing(TaskInterface myTask) {

			try
			{
				_jobManager.doTaskFinishedProcessing(myTask);
			}
			catch (Exception e)
			{
				handleTaskPostRunError("Queue.failedTaskFinishedProcessing.fmt.txt", myTask, 
						e);
			}
		}
		
		private void doAdvanceJobProcessing(TaskInterface finishedTask) {

			JobInterface owningJob = finishedTask.getOwningJob();
			try
			{
				boolean letJobManagerAdvanceTheWork = true;
				// Only standalone tasks and completed sequences are handed to the job manager. An
				// incomplete sequence, or any task inside a sequence, is advanced locally by this
				// queue.
				if (finishedTask instanceof TaskSequence)
				{
					TaskSequence sequ = (TaskSequence) finishedTask;
					if (!sequ.isCompleted()) 
					{
						letJobManagerAdvanceTheWork = false;
					}
				}
				else
				{
					if (finishedTask.getOwningTaskSequence() != null)
					{
						letJobManagerAdvanceTheWork = false;
					}
				}
				if (letJobManagerAdvanceTheWork)
				{
					_jobManager.advanceJobProcessing(owningJob);
				}
				else
				{
					// have local queue advance forward one by one
					TaskSequence sequence = finishedTask.getOwningTaskSequence();
					if (sequence == null)
					{
						// the finished task is itself the sequence
						sequence = (TaskSequence) finishedTask;
					}
					TaskInterface nextTaskInSequence = sequence.getNextIncompleteTask();
					if (nextTaskInSequence == null)
					{
						// An incomplete sequence must yield a next task. The exception is caught
						// below and logged as a post-run error.
						throw new IllegalStateException(
								"There should be a next task available from incomplete task sequence");
					}
					else
					{
						if (! (nextTaskInSequence instanceof TaskSequence))
						{
							StatisticsTask nextSeqTaskStats = nextTaskInSequence.getStatistics();
							// Only plain tasks are marked available here, not nested sequences.
							nextSeqTaskStats.setAvailableForAssignment();
						}
						synchronized (_optimizedTasksFromSequence) 
						{
							// The next sequence step skips the supplier and goes to this queue's
							// own list, which next() drains before waiting on the supplier.
							_optimizedTasksFromSequence.add(nextTaskInSequence);
						}
					}
				}
			}
			catch (Exception e)
			{
				handleTaskPostRunError("Queue.failedAdvanceJobProcessing.fmt.txt", finishedTask, 
					e);
			}
		}

		// caught exception code
		private void handleTaskPostRunError(String messageKey, TaskInterface myTask,
				Throwable e) {
			String message = MessageFormat.format(
					RB.getStringResource(messageKey), myTask.toString(),
					QueueClientUtil.getStackTrace(e));
			_logger.error(message);
			myTask.getOwningJob().logJobComment(message);
			// The first recorded error is kept; later ones are only logged.
			if (myTask.getExecutionError() == null)
				myTask.setExecutionError(e);
		}

		// quick support method for returning a user's server resource based on use case
		private UserRuntimeResources getUserRuntimeResourcesByUseCase(
				TaskInterface myTask,
				StatisticsTask stats) throws QueuingException 
		{
			UserRuntimeResources userServerResources = null;
			try
			{
				boolean gotNewConnection = false;
				// A sequence with no more tasks reuses the resources it holds instead of opening a
				// connection.
				if ((myTask instanceof TaskSequence) && 
					(! ((TaskSequence) myTask).hasMoreTasks()) )
				{
					TaskSequence owningTaskSequence = (TaskSequence) myTask;
					userServerResources = owningTaskSequence.getUserServerResources();
				}
				else
				{
					// Only standalone tasks open a new connection and add to the job's connection
					// count. Sequence members share the sequence's resources.
					if (myTask.isMemberOfSequence())
					{
						//info for a sequence item must functionally be obtained via the sequence
						userServerResources = myTask.getOwningTaskSequenceUserServerResources();
					}
					else
					{
						// ok, do the work to connect to a userServerResources instance
						gotNewConnection = true;
						ExecContext execContext = myTask.getOwningJob().getExecContext();
						userServerResources = getServerSpecificResources(execContext, myTask);
						myTask.getOwningJob().getStatistics().bumpConnectionCount(myTask.getServerType());
					}
				}
				// tell the statistics that connection is done, user resources are good to go
				stats.setConnected();
				// A summary row is written only for a connection opened here, and never for
				// TaskInformationService tasks.
				if ((LogCaptureUtil.isJobTimingsEnabled())
				    &&
				    (gotNewConnection) // were we the original creator?
				    &&
				    (! (myTask instanceof TaskInformationService) )
				   )
				{
					QueueUtil.writeConnectionToSummaryIndex(_logger, myTask, false);
				}
			}
			catch (IllegalStateException ise)
			{
				throw new QueuingException("Failed with IllegalStateException to create/retrieve logical server connection by use case",ise);
			}
			catch (ConnectionFactoryException cfe)
			{
				throw new QueuingException("Failed with ConnectionFactoryException to create/retrieve logical server connection by use case",cfe);
			}
			catch (Exception e)
			{
				throw new QueuingException("Failed to create/retrieve logical server connection by use case",e);
			}
			return userServerResources;
		}
	}
}
