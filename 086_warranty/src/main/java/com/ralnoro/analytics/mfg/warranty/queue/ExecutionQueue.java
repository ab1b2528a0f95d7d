package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queue.task.StatisticsTask;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queueapi.client.ConnectionErrorDescriptor;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles queued execution tasks in a particular logical server context.
 *
 * Worker threads are started on demand, up to the configured maximum thread
 * count; threads above the configured minimum terminate themselves when the
 * task supplier has no more work available.
 */
public abstract class ExecutionQueue {

    //--Beginning of Static Code--

	private static String _classname = ExecutionQueue.class.getName();

	// Prefixes and suffix stripped from the logical server name when naming threads.
	private static final String SWA_LOGICAL_PREFIX = "Logical ";
	private static final String SWA_SERVER_NAME_PREFIX = "SASWarrantyAnalysis - ";
	private static final String SWA_SERVER_SUFFIX  = " Server";

	/**
	 * Shared by every queue in the process and guarded by synchronizing on the list itself.
	 */
	private static List s_connectionErrors = new ArrayList();



	//-- End of Static Code --


//--Beginning of Static Methods--

	/**
	 * Gets the list of server connection error messages as <code>ConnectionErrorDescriptor</code> objects.
	 *
	 * @return
	 */
	public static List getServerConnectionErrors() {
		List list;
		synchronized (s_connectionErrors) {
			// The returned list is a copy taken under the lock, so errors added later do not appear in it.
			list = Collections.unmodifiableList(new ArrayList(s_connectionErrors));
			return list;
		}
	}
	//-- End of Static Methods --

	//-- Instance Variables --
	protected ConnectionFactoryConfiguration _cfConfig;

	private boolean _isShutDown = false;

	protected JobManager _jobManager;

	protected LogicalServerConfigEntry _configEntry;

	private ThreadGroup _threads;

	private Object _capacityManagementLock = new Object();

	// Next tasks of task sequences; these are run before tasks from the supplier.
	private List _optimizedTasksFromSequence = new ArrayList(); // TaskInterface List

	private TaskRunner _runner = new TaskRunner();
	private TaskSupplierInterface _taskSupplier;

	// Logger, for this Thread to use.
	protected LoggerInterface _logger;

	/**
	 * Counts the total number of threads that have been started but have not yet
	 * entered their task loop.
	 */
	private int _starting = 0;

	/**
	 * Current threads that have started up and belong to this queue's pool.
	 * Threads that terminate themselves are no longer counted.
	 */
	private int _existingPurposefully = 0;

	/**
	 * The number of threads that are currently waiting for work to
	 * be assigned to the relevant execution context (server). Tasks
	 * are retrieved from task supplier by these threads.
	 */
	private int _available = 0;
	
	/**
	 * The number of threads currently executing a task.
	 */
	private int _countOfThreadsRunningTask = 0;
	
	/**
	 * Highest number of threads that have been executing tasks at once.
	 */
	private int _countOfMaxThreadsRunningTask = 0;

	protected ExecutionQueue() {
		// Do not use.
	}

	/**
	 * Creates a new task execution queue to support the logical server context
	 * specified.
	 *
	 * @param jobManager
	 * @param configEntry
	 */
	public ExecutionQueue(JobManager jobManager, final LogicalServerConfigEntry configEntry) {
		_jobManager = jobManager;
		_configEntry = configEntry;

		String logicalServerName = _configEntry.getLogicalServerName();

		// shutDown() interrupts every task thread of this queue through this group.
		_threads = new ThreadGroup(logicalServerName);
		// NOTE: Do NOT store current user, job, or task in these context-specific threads:
		// tasks may run under many different user accounts, and all threads are for the
		// same server context.
	}


	/**
	 * Initializes the queue's logger.
	 *
	 * @throws QueuingException
	 */
	public void initialize()
	throws QueuingException, RemoteException, ServiceException,
			ConnectionFactoryException {
		_logger = _jobManager.getLogger(getClass().getName());
	}
	// End of method "initialize".


	/**
	 * Sets the supplier of tasks for the queue, and starts a minimum number of
	 * threads to process queue items, according to denoted logical server configuration.
	 *
	 * @param taskSupplier
	 * @throws QueuingException
	 */
	public void setTaskSupplier(TaskSupplierInterface taskSupplier)
	throws QueuingException {
		try {
			_taskSupplier = taskSupplier;
			_taskSupplier.registerConsumerQueue(this);
			// Counted as starting before start(). TaskRunner.run moves each thread to
			// _existingPurposefully on its first pass. With a minimum of 2, two threads start, and
			// all of them share the single _runner.
			for (int i = 0; i < _configEntry.getMinThreads(); i++) {
				synchronized (_capacityManagementLock) {
					_starting++;
				}
				Thread t = createNewTaskThread();
				t.start();
			}
		} catch (Exception e) {
			throw new QueuingException("Failed to start the execution queue feeder thread", e);
		}
	}
	// End of method "setTaskSupplier".


	private Thread createNewTaskThread() {
		// Strip the standard prefixes and suffix from the logical server name:
		String serverName = _configEntry.getLogicalServerName();
		// The order matters: the product prefix first, then "Logical ", then the suffix. For
		// example, "SASWarrantyAnalysis - Logical Claims Server" becomes "Claims", which gives the
		// thread name "Claims - TaskBatch".
		if (serverName.startsWith(SWA_SERVER_NAME_PREFIX)) {
			serverName = serverName.substring(SWA_SERVER_NAME_PREFIX.length());
		}
		if (serverName.startsWith(SWA_LOGICAL_PREFIX)) {
			serverName = serverName.substring(SWA_LOGICAL_PREFIX.length());
		}
		if (serverName.endsWith(SWA_SERVER_SUFFIX)) {
			serverName = serverName.substring(0, serverName.length() - SWA_SERVER_SUFFIX.length());
		}	

		String threadName = serverName;

		// Interactive and batch work get distinct thread names.
		threadName += _configEntry.getIsForInteractiveUIWork() ? " - TaskInter" : " - TaskBatch";

		// All threads share one TaskRunner, so its stop flag stops every thread of this queue.
		Thread t = new Thread(_threads, _runner, threadName);

		return t;
	}


	public boolean hasTaskSupplier() {
		// Return true if setTaskSupplier method has been called, or false if not.
		return !(_taskSupplier == null);
	}

	public String getServerContextName() {
		return _configEntry.getServerContextName();
	}

	public String getLogicalServerName() {
		return _configEntry.getLogicalServerName();
	}

	public int getServerType() {
		return _configEntry.getServerType();
	}
	
	public boolean getIsInteractiveTaskQueue() {
		return _configEntry.getIsForInteractiveUIWork();
	}

	public int getMinThreads() {
		return _configEntry.getMinThreads();
	}

	public int getMaxThreads() {
		return _configEntry.getMaxThreads();
	}
	
	public int getRunningThreadCount() {
		int i;
		synchronized (_capacityManagementLock) {
			i = _countOfThreadsRunningTask;
		}
		return i;
	}
	
	public int getRunningThreadMaxCount() {
		int i;
		synchronized (_capacityManagementLock) {
			i = _countOfMaxThreadsRunningTask;
		}
		return i;
	}


	protected static String getClassname() {
		return _classname;
	}

	// Helper method: Is supplier out of tasks?
	private boolean isSupplierOutOfTasks() {
		boolean isWaitingListEmpty = true;
		// The supplier's monitor is also what threads in next() wait on, so the count is read
		// under the same lock.
		synchronized(_taskSupplier) {
			isWaitingListEmpty = (_taskSupplier.getAvailableTaskCount() == 0);
		}
		return isWaitingListEmpty;
	}


	// Helper method: Test if should dynamically add thread
	private void testIfShouldDynamicallyAddThread() {
		// Called only from run() while holding _capacityManagementLock, which guards every counter
		// read here.
		int activeCount = 0;
		Thread additionalThread = null;
		int maxCount = _configEntry.getMaxThreads();
		activeCount = _starting + _existingPurposefully;
		// The calling thread has already stopped counting as available. Example: with a maximum of
		// 4 and 3 threads all running tasks, a fourth thread starts. At 4, no more are added.
		if (_available == 0 
				&& activeCount < maxCount &&
				_countOfThreadsRunningTask < maxCount) {
			// No thread is waiting for work, and both the pool size and the
			// number of threads running tasks are below the maximum,
			// so spawn another, but first bump pending thread count:
			_starting++;
			additionalThread = createNewTaskThread();
		}
		if (additionalThread != null) {
			_logger.debug("all " + activeCount + " threads busy; starting another",
					getClassname());
			// Started while the caller still holds the capacity lock. The new thread blocks on
			// that lock until the caller releases it.
			additionalThread.start();
		}
	}


	public void shutDown() {
		// Mark the queue as shut down, tell the runner to stop, and
		// interrupt any threads that are waiting.
		_isShutDown = true;
		// The flag is checked only after next() returns, so a thread already running a task
		// finishes it first.
		_runner.notifyStopThread();
		_threads.interrupt();
	}


	protected TaskInterface next()
	throws QueuingException {
		// A shut-down queue hands out no tasks, and callers must check for null.
		if (_isShutDown) {
			return null;
		}

		TaskInterface runThisTask = null;

		synchronized(_optimizedTasksFromSequence) {
			// Continuations of task sequences take priority over the supplier, so this queue runs
			// a sequence's next step itself.
			if (_optimizedTasksFromSequence.size() > 0) {
				runThisTask = (TaskInterface)_optimizedTasksFromSequence.get(0);
				_optimizedTasksFromSequence.remove(runThisTask);
			}
		}
		
		while (runThisTask == null) {
			// Obtain a task to run, waiting while none are available.
			synchronized(_taskSupplier) {
				// wait() releases the supplier's monitor. Threads leave this loop only when the
				// supplier notifies on its own monitor after tasks arrive.
				while (_taskSupplier.getAvailableTaskCount() == 0) {
					try {
						_taskSupplier.wait();
					}
					catch (InterruptedException e) {
						// Keep waiting, unless the queue is shutting down.
						if (_isShutDown) {
							return null;
						}
					}
				}
			}
			// Called outside the supplier lock. A null result for this server context sends the
			// thread back to waiting.
			runThisTask = _taskSupplier.getNextTask(this._configEntry.getServerContextName());
		}

		StatisticsTask stats = runThisTask.getStatistics();
		// Marks the moment the task was handed to this queue, for the task's statistics.
		stats.setAssignedToExecutionQueue();

		return runThisTask;
	}
	// End of method "next".



	protected abstract UserRuntimeResources getServerSpecificResources(UserCredential userCredential,
			TaskInterface task)
			throws ConnectionFactoryException, QueuingException;

	protected PlatformConnectionFactoryInterface getConnectionFactory()
	throws QueuingException {
		return null; // TODO: Unsupported/unimplemented, return null until it is necessary to implement
	}



	/**
	 * Basic execution thread that runs tasks in queued order.
	 */
	protected class TaskRunner implements Runnable {
		private volatile boolean _keepRunningThread = true;
		public void notifyStopThread() {
			_keepRunningThread = false;
		}

		// Run method for Task Thread:
		public void run() {
			try {
				boolean justStarted = true;
				while (_keepRunningThread)
				{
					synchronized(_capacityManagementLock) {
						// On the first pass only, this thread moves from starting to existing.
						if (justStarted) {
							justStarted = false;
							// This thread has finished starting up.
							_starting--;
							_existingPurposefully++;
						}
						// The thread counts as available while it is blocked in next().
						_available++;
					}
					
					//Get a task to run, when one becomes available:
					TaskInterface myTask = next();
					// After shutdown, next() returns null, so the thread leaves before touching
					// the task.
					if (!_keepRunningThread || myTask == null) {
						return;
					}
					synchronized(_capacityManagementLock) {
						_available--;
						_countOfThreadsRunningTask++;
						// Bump up val for max threads/server, if relevant:
						if (_countOfThreadsRunningTask > _countOfMaxThreadsRunningTask) {
							_countOfMaxThreadsRunningTask = _countOfThreadsRunningTask;
						}
						// This runs under the lock after _available was lowered, so a thread is
						// added only when none is left waiting.
						testIfShouldDynamicallyAddThread();
					}
					
					StatisticsTask stats = myTask.getStatistics();
					_jobManager.notifyTaskStarted(myTask);
					if ((myTask != null)
							&& !(myTask instanceof TaskSequence)) {
					}

					UserRuntimeResources userServerResources = null;
					
					// The finally block makes sure cleanup and job advancing happen even if
					// running the task throws.
					try {
						// Get connection, if necessary:
						if (myTask.requiresServerConnection()) {
							stats.setExecutionStarted();
							// This does not throw. On failure, the error is stored on the task and
							// null is returned.
							userServerResources = getServerConnection(myTask, stats);
							stats.setConnected();
						}
						else {
							// Just start timing result for server-less tasks:
							stats.setExecutionAndConnectionStarted();
						}
						// Skip execution if getting the connection failed;
						// task sequences always run.
						if (myTask.getExecutionError() == null
								|| myTask instanceof TaskSequence) {
							runTaskCode(myTask, userServerResources);
						}
					}
					finally {
						// Clean up connection, if necessary:
						closeServerConnection(userServerResources, myTask);
						// The order is: close the connection, record completion, post-process,
						// then finish processing. The running count drops before the job advances,
						// because advancing may queue the sequence's next task.
						stats.setExecutionCompleted();
						doPostProcessing(myTask);
						doTaskFinishedProcessing(myTask);
						synchronized(_capacityManagementLock) {
							_countOfThreadsRunningTask--;
						}
						doAdvanceJobProcessing(myTask);
					}

					// Terminate surplus threads when there is no more work:
					if (isSupplierOutOfTasks()) {
						int activeCount = 0;
						boolean die = false;
						synchronized(_capacityManagementLock) {
							activeCount = _starting + _existingPurposefully;
							// The check and the decrement happen under one lock, so two threads
							// cannot both exit and leave fewer than the minimum.
							if (activeCount > _configEntry.getMinThreads()) {
								die = true;
								// Decrement counter while synchronized:
								decrementExistingThreadsCounter();
							}
						}

						if (die) {
							_logger.debug("Thread no longer needed (" + activeCount + " available); shutting down.",
								getClassname());
							return;
						}
					}
				} // ~ End of while loop pause on/fetch next Task action.
			}
			catch (Exception e) {
				// The thread is leaving the pool:
				decrementExistingThreadsCounter();

				e.printStackTrace();

				_logger.error("Exception during task processing: " +
					e.getLocalizedMessage(), getClassname());
			}
		}
		/**
		 * This method decrements the existing threads counter in a
		 * thread-safe way, notably for threads that are about to
		 * go through thread death.
		 */
		private void decrementExistingThreadsCounter() {
			synchronized(_capacityManagementLock) {
				_existingPurposefully--;
			}
		}
		// Helper method:
		private UserRuntimeResources getServerConnection(TaskInterface myTask, StatisticsTask stats) {
			UserRuntimeResources userServerResources = null;
			try {
				userServerResources = getUserRuntimeResourcesByUseCase(myTask, stats);
			}
			catch (Exception e) {
				doConnectionErrorLogging(e, myTask);
			}
			return userServerResources;
		}
		// Helper method: Log connection errors.
		private void doConnectionErrorLogging(Exception e, TaskInterface myTask) {
			try {
				// Store error on the task:
				Throwable connectionError = new RunningException("Failed to get server connection for task ["
				+ myTask + "]", e);
				// The stored error is what makes run() skip executing a task that is not a
				// sequence.
				myTask.setExecutionError(connectionError);
				
				Throwable rootCause = QueueClientUtil.getRootCause(e);

				Date dt = new Date();
				String message = rootCause.getLocalizedMessage();
				// A root cause may carry no message, so a resource text is used instead.
				if (message == null) {
					message = RB.getStringResource("Queue.logServerConnectNoExceptionMessage.txt");
				}
				String className = rootCause.getClass().getName();
				String context = "Job: " + myTask.getOwningJob().getJobName()
					+ " Task: " + myTask.getClass().getName();
				ConnectionErrorDescriptor errDescr = new ConnectionErrorDescriptor(
					dt, message, className, context);
						
				// Keep the error in memory for monitoring:
				synchronized(s_connectionErrors) {
					s_connectionErrors.add(errDescr);
				}

				// Document the error in the owning job's log:
				myTask.getOwningJob().logMetaHeading(
					RB.getStringResource("Queue.logServerConnectErrorHead.txt")
				);
				myTask.getOwningJob().logMetaMessage(
					MessageFormat.format(RB.getStringResource("Queue.logServerConnectErrorMessage.fmt.txt"),
						(Object[])new String[] {dt.toString(), message, className, context}
					)
				);
			}
			catch (Exception ee) {
				// Error reporting must not disrupt task processing.
			}
		}
		
		// Helper method: Run the task code
		private void runTaskCode(TaskInterface myTask, UserRuntimeResources userServerResources) {
			// Task sequences always run; other tasks decide for themselves.
			boolean shouldRun = true;
			try {
				// If getTaskShouldBeRun throws, the task is treated as not to be run, with the
				// exception kept as its error.
				shouldRun = (myTask instanceof TaskSequence) ? true : myTask.getTaskShouldBeRun();
			}
			catch (Exception e) {
				// Since our standard handling and marker code
				// will handle most issues, pass exception to task:
				myTask.setExecutionError(e);
				shouldRun = false;
			}
			
			if (shouldRun) {
				Runnable code = null;
				try {
					code = myTask.createRunnable(userServerResources);
				}
				catch (Exception e) {
					Throwable getRunnableError = new RunningException("Failed to create runnable for task ["
					+ myTask + "]", e);
					myTask.setExecutionError(getRunnableError);
				}
	
				// code stays null when createRunnable failed, and that failure is already recorded
				// on the task.
				if (code != null
						&& (myTask.getExecutionError() == null
						|| myTask instanceof TaskSequence)) {
					try {
						code.run();
					} catch (Exception e) {
						myTask.setExecutionError(e);
					}
				}
			}
		}
		// Helper method:
		private void closeServerConnection(UserRuntimeResources userServerResources, TaskInterface myTask) {
			try {
				// Close the connection, if allowed
				// and necessary:
				if ((userServerResources != null)
					&& (myTask.isConnectionClosable() && (userServerResources != null))) {
					Connection jdbcConnection = userServerResources.getJdbcConnection();
					if (jdbcConnection != null) {
						try {
							jdbcConnection.close();
						}
						catch (Exception e) {
							// Ignored; the connection is released below regardless.
						} finally {
							// The reference is cleared even when close fails, so the JDBC
							// connection is never closed twice.
							userServerResources.setJdbcConnection(null);
						}
					}

					// The server connection is closed only after its JDBC connection.
					ConnectionInterface conIfc = userServerResources.getConnectionIfc();
					if (conIfc != null) {
						conIfc.close();
					}
				}
			}
			catch (Throwable e) {
				// Catches Throwable so that a close failure is logged and recorded on the task
				// instead of ending the thread.
				handleTaskPostRunError("Queue.failedCloseConnectionError.fmt.txt", myTask, e);
			}
		}
		// Helper method:
		private void doPostProcessing(TaskInterface myTask) {
			try {
				_jobManager.doTaskPostProcessing(myTask);
			}
			catch (Exception e) {
				handleTaskPostRunError("Queue.failedTaskPostProcessing.fmt.txt", myTask, e);
			}
		}
		// Helper method:
		private void doTaskFinishedProcessing(TaskInterface myTask) {
			try {
				_jobManager.doTaskFinishedProcessing(myTask);
			}
			catch (Exception e) {
				handleTaskPostRunError("Queue.failedTaskFinishedProcessing.fmt.txt", myTask, e);
			}
		}
		// Helper method:
		private void doAdvanceJobProcessing(TaskInterface finishedTask) {
			JobInterface owningJob = finishedTask.getOwningJob();
			try {
				// The job manager advances the job only when the finished task
				// is not part of an incomplete task sequence.
				boolean letJobManagerAdvanceTheWork = true;
				// An incomplete sequence keeps the work, and a finished sequence hands it back to
				// the job manager.
				if (finishedTask instanceof TaskSequence) {
					TaskSequence sequ = (TaskSequence)finishedTask;
					if (!sequ.isCompleted()) {
						letJobManagerAdvanceTheWork = false;
					}
				}
				else {
					// A task owned by a sequence leaves the
					// advancing to its sequence:
					if (finishedTask.getOwningTaskSequence() != null) {
						letJobManagerAdvanceTheWork = false;
					}
				}
				if (letJobManagerAdvanceTheWork) {
					_jobManager.advanceJobProcessing(owningJob);
				}
				else { // A task sequence still needs work, so queue new task for that:
					TaskSequence sequence = finishedTask.getOwningTaskSequence();
					if (sequence == null) {
						// This is reached when the finished task is itself the incomplete
						// sequence.
						sequence = (TaskSequence)finishedTask;
					}
					TaskInterface nextTaskInSequence = sequence.getNextIncompleteTask();
					if (nextTaskInSequence == null) {
						throw new IllegalStateException("There should be a next task available"
								+ " from incomplete task sequence");
					}
					if (!(nextTaskInSequence instanceof TaskSequence)) {
						// Nested sequences get no assignment timestamp; only plain tasks do.
						nextTaskInSequence.getStatistics().setAvailableForAssignment();
					}
					
					// The next task in the sequence is run by this queue directly:
					synchronized(_optimizedTasksFromSequence) {
						// next() takes this task before asking the supplier, so the same queue
						// continues the sequence.
						_optimizedTasksFromSequence.add(nextTaskInSequence);
					}
				}
			}
			catch (Exception e) {
				handleTaskPostRunError("Queue.failedAdvanceJobProcessing.fmt.txt", finishedTask, e);
			}
		}
		// Helper method:
		private void handleTaskPostRunError(String messageKey, TaskInterface myTask, Throwable e) {
			String message = MessageFormat.format(RB.getStringResource(messageKey),
					myTask.toString(), 
					QueueClientUtil.getStackTrace(e));
			_logger.error(message);
			myTask.getOwningJob().logJobComment(message);
			// Only the first error is kept, so a later cleanup failure does not hide the original
			// cause.
			if (myTask.getExecutionError() == null) {
				myTask.setExecutionError(e);
			}
		}


		/**
		 * Internal use method: Access resources for user tasks.
		 *
		 * @param myTask
		 * @param stats
		 * @throws QueuingException
		 */
		private UserRuntimeResources getUserRuntimeResourcesByUseCase(TaskInterface myTask, StatisticsTask stats) throws QueuingException {
			UserRuntimeResources userServerResources = null;

			try {
				// A sequence with no tasks left is on its final pass and reuses the resources it
				// already holds.
				if ((myTask instanceof TaskSequence) && !((TaskSequence)myTask).hasMoreTasks()) {
					// A finished task sequence uses its own resources:
					TaskSequence owningTaskSequence = (TaskSequence)myTask;
					userServerResources = owningTaskSequence.getUserServerResources();
				}
				else
				if (myTask.isMemberOfSequence()) {
					// Members of a sequence share the sequence's resources;
					// not counted against server connections again.
					userServerResources = myTask.getOwningTaskSequenceUserServerResources();
				}
				else {
					UserCredential userCredential = myTask.getOwningJob().getUserCredential();

					// Without a stored credential, a one-time credential is obtained for the
					// invoking user. The locale comes from the job locale, falling back to the
					// user locale when that is empty.
					if (userCredential == null) {
						String localeStrToUse =  myTask.getOwningJob().getJobLocale();
						if (QueueClientUtil.isEmpty(localeStrToUse)) {
							localeStrToUse = myTask.getOwningJob().getUserLocale().toString();
						}
						Locale locale = QueueClientUtil.getLocaleFromLocaleStr(localeStrToUse);
						// Get a one-time credential for the invoking user:
						String invokingUserUniqueName = myTask.getInvokingUserUniqueName();
						userCredential = _jobManager.getSecurityManager().getOneTimeSecurityCredential(
							invokingUserUniqueName,
							locale,
							myTask.getOwningJob().getUserDirectoryName()
						);
					}

					userServerResources = getServerSpecificResources(userCredential, myTask);
					// Only newly obtained resources are counted against the job.
					myTask.getOwningJob().getStatistics().bumpConnectionCount(myTask.getServerType());
				}
				return userServerResources;
			}
			catch (IllegalStateException ise) {
				// Every failure becomes a QueuingException, which getServerConnection turns into a
				// task error.
				throw new QueuingException("Failed with IllegalStateException to create/retrieve logical server"
						+ " connection by use case",
						ise);
			}
			catch (ConnectionFactoryException cfe) {
				throw new QueuingException("Failed with ConnectionFactoryException to create/retrieve logical server"
						+ " connection by use case",
						cfe);
			}
			catch (Exception e) {
				throw new QueuingException("Failed to create/retrieve logical server"
						+ " connection by use case",
						e);
			}
		}
		// End of method "getUserRuntimeResourcesByUseCase".


	}
	// End of class "TaskRunner".

}
