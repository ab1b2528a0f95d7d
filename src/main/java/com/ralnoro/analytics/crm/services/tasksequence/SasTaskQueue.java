package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.LinkedList;

/**
 * a class implementing safe insertion/removal of arbitrary objects
 */
public class SasTaskQueue {

	/**
	 * Fully qualified class name, used as the source of log messages.
	 */
	private static String classname = SasTaskQueue.class.getName();

	protected static String getClassname() {
		return classname;
	} /* function getClassname */

	/**
	 * Pending SasTask objects in first-in, first-out order. The list is also the lock for every
	 * access to it and the monitor for wait and notify between insert and next.
	 */
	private LinkedList tasks;

	/**
	 * The ThreadGroup object is also the lock that guards available and total.
	 */
	private ThreadGroup threads; /*
								 * all Threads in this thread group are
								 * considered to be TaskRunners
								 */

	private Runnable runner; /* runner to place on threads in threads */

	private int minThreads, maxThreads; /*
										 * min/max numbers of Threads to create
										 */

	private int available = 0, total = 0;

	private PlatformConnectionFactoryInterface factory;

	private int serverType;

	private LoggerInterface logger;

	/**
	 * The default minimum and maximum are equal, so a default pool neither grows nor shrinks: with
	 * all 4 threads busy, insert starts no fifth one.
	 */
	private final static int MIN_THREADS = 4; /* default thread pool size */

	private final static int MAX_THREADS = 4; /* default pool is fixed size */

	/**
	 * constructor takes a name under which this queue is to be registered. the ctor creates a connection factory using the supplied server name
	 * and starts minThreads threads for processing incoming work
	 */
	public SasTaskQueue(UserContextInterface appContext, String sessionId, String serverName)
			throws RemoteException, ServiceException, ConnectionFactoryException {
		this(appContext, sessionId, serverName, MIN_THREADS, MAX_THREADS); /*
																			 * use
																			 * the
																			 * default
																			 * thread
																			 * pool
																			 * size
																			 */
	} /* ctor */

	/**
	 * constructor takes a name under which this queue is to be registered as well as parameters controlling the thread pool's size. the ctor
	 * creates a connection factory using the supplied server name and starts minThreads threads for processing incoming work
	 */
	public SasTaskQueue(UserContextInterface appContext, String sessionId, String serverName, int minThreads, int maxThreads)
			throws RemoteException, ServiceException, ConnectionFactoryException {
		this.serverName = serverName;
		tasks = new LinkedList();
		threads = new ThreadGroup(serverName);
		runner = new TaskRunner();
		this.minThreads = minThreads;
		this.maxThreads = maxThreads;

		logger = JPSUtility.getLogger(appContext, sessionId);

		// Throws if the logical server cannot be found; no threads have been started at that
		// point.
		LogicalServerInterface server = JPSUtility.getLogicalServer(appContext, sessionId, serverName);

		ConnectionFactoryConfiguration cfConfig = new PlatformConnectionFactoryConfiguration(server);

		// get connection factory
		factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(cfConfig);

		// figure out what kind of factory we got (workspace or stored process);
		// we have to check the class identifier of the logical server that the
		// factory
		// is running against. this is a ridiculous hack...
		if (server.getClassIdentifier().equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c")) {
			// A logical server with this class identifier makes the queue type 1 (stored process);
			// any other gives type 2 (workspace). Tasks must report the same value from
			// getServerType.
			logger.debug("created stored-process-only task queue for " + serverName, getClassname());
			serverType = 1; /* stored process server */
		} else { /* assume all other LogicalServers are Workspaces */
			logger.debug("created workspace task queue for " + serverName, getClassname());
			serverType = 2; /* workspace server */
		} /* is the logical server a stored process or workspace server */

		// Workers start inside the constructor and begin waiting for tasks at once; a worker exits
		// on its own only while total exceeds minThreads.
		for (int i = 0; i < minThreads; i++) {
			Thread t = new Thread(threads, runner);
			t.start();
		} /* for */
		logger.debug("task queue for " + serverName + " started " + minThreads + " threads", getClassname());
	} /* ctor */

	public int getServerType() {
		return serverType;
	} /* function getServerType */

	/**
	 * test to see if this queue is empty. a return of true means the queue currently has no outstanding tasks that need to be processed.
	 */
	public boolean isEmpty() {
		boolean empty;
		synchronized (tasks) {
			empty = tasks.isEmpty();
		} /* synchronized */
		return empty;
	} /* function isEmpty */

	/**
	 * return the number of tasks currently in this queue
	 */
	public int size() {
		int size;
		synchronized (tasks) {
			size = tasks.size();
		} /* synchronized */
		return size;
	} /* function size */

	/**
	 * insert a new task into the queue and notify any waiting threads that there is new work to be done; this method blocks waiting on a lock
	 * based on the internal LinkedList data structure, so multiple threads can use the object safely.
	 * 
	 * if the task is being inserted into a computation queue that has no Threads available, a new Thread is forked to start processing the
	 * task, as long as fewer than maxThreads Threads are running.
	 
	 * if the supplied SasTask's {@link SasTask#getStatistics()} method
	 * returns a non-<code>null</code> object, the returned object is populated with statistical information about the element in the queue; insertion time and length of queue are stored in an instance of {@link TaskStatistics}.
	 * 
	 * @param task
	 *            the task to be queued
	 */
	public void insert(SasTask task) {
		// Rejects a task whose type differs from the queue's, for example an SPProcessTask (1)
		// into a workspace queue (2). A SasTaskSequence still at -1 is rejected as well.
		if (task.getServerType() != getServerType())
			throw new IllegalArgumentException("task type does not match queue type");
		boolean needAnotherThread = false;
		synchronized (threads) {
			// A thread is added only when no worker is waiting and the pool is below maxThreads.
			// For example, with min 2 and max 4 and both workers busy, a third is started.
			if (0 == available && total < maxThreads) {
				needAnotherThread = true;
			} /* decide whether to start a new Thread for the task */
		} /* synchronized */
		if (needAnotherThread) {
			logger.debug("all " + total + " threads busy; starting another", getClassname());
			Thread t = new Thread(threads, runner);
			t.start();
		} /* start a new thread? */

		// queueLength is the number of tasks ahead of this one when it was added.
		TaskStatistics stats = task.getStatistics();
		int qlen = 0;
		synchronized (tasks) {
			if (null != stats)
				qlen = tasks.size();
			tasks.addLast(task);
			// One task was added, so waking one waiting worker is enough.
			tasks.notify();
		} /* synchronized */
		if (null != stats) {
			stats.inserted = System.currentTimeMillis();
			stats.queueLength = qlen;
		}
	} /* function insert */

	/**
	 * clear all tasks from the queue; any currently executing tasks continue to run
	 * 
	 */
	public void clear() {
		// Tasks that next has already handed out keep running.
		synchronized (tasks) {
			tasks.clear();
		}
	} /* function clear */

	/**
	 * remove and return the least-recently-inserted element from the queue; called by the TaskRunner when looping through its processing loop;
	 * if the queue is empty when this method is called, the caller is put into a wait state on the object's LinkedList
	 */
	protected SasTask next() throws InterruptedException {
		// The while loop checks for an empty list again after every wakeup, because another worker
		// may have taken the task first. An interrupt while waiting ends the worker through
		// TaskRunner's catch.
		SasTask task;
		synchronized (tasks) {
			while (tasks.isEmpty())
				tasks.wait();
			task = (SasTask) tasks.removeFirst();
		} /* synchronized */
		return task;
	} /* function next */

	/**
	 * worker that repeatedly takes tasks off the queue and runs them on a fresh connection
	 */
	protected class TaskRunner implements Runnable {
		public void run() {
			// total counts live workers; available counts the workers blocked in next.
			synchronized (threads) {
				total++;
			} /* synchronized */
			try {
				while (true) {
					synchronized (threads) {
						available++;
					} /* synchronized */

					SasTask myTask = next();

					synchronized (threads) {
						available--;
					} /* synchronized */

					TaskStatistics stats = myTask.getStatistics();
					if (null != stats)
						stats.removed = System.currentTimeMillis();

					// get a connection
					ConnectionInterface conn = factory.getConnection(JPSUtility.getUser(myTask.getApplicationContext(), myTask
							.getSessionId()));

					// Each task gets a new connection for its own user, and the finally closes it
					// even when the task throws.
					try {
						// get an instance of the Runnable and run it
						Runnable code = myTask.createRunnable(conn);
						code.run();
					} finally {
						conn.close();
					}

					// Once the queue is empty, threads beyond minThreads exit, shrinking the pool
					// back toward minThreads.
					if (isEmpty()) {
						// do we need another thread? if not, exit this run
						// method, effectively destroying this thread
						boolean die = false;
						synchronized (threads) {
							if (total > minThreads)
								die = true;
						} /* synchronized */
						if (die) {
							logger.debug("Thread no longer needed (" + total + " available); shutting down.", getClassname());
							return;
						} /* exit this run method? */
					} /* queue is empty */
				} /* forever */
			} catch (Exception e) {
				// Any exception, an interrupt or a failed connection included, ends this worker;
				// it is logged only at debug level.
				logger.debug("Exception during task processing:", getClassname(), e);
			} finally {
				synchronized (threads) {
					// Runs however the loop ends, so total still counts only live workers.
					total--;
				} /* synchronized; decrement the thread count on thread death */
			}
		} /* function run */
	} /* class TaskRunner */


	private String serverName;

	/**
	 * currently does nothing
	 */
	public static void insertProcess(ProcessTask task) {
	} /* function insertProcess */

} /* class SasTaskQueue */
