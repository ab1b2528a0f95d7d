package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * represents an atomic (a single indivisible operation) instance of work that is to be processed by a {@link SasTaskQueue}. at construction
 * time, an object implementing this interface should encapsulate whatever concrete job is to be executed. for example, a task might
 * encapsulate the job of running a given stored process; the object is constructed, used to create a Runnable, and inserted onto a task
 * queue.
 * 
 * a SasTask *must* contain the UserContextInterface and session id to be used for its processing (see the {@link #getSessionId()} and
 * {@link #getApplicationContext()} methods.) Additionally, if the task is for some reason unable to create an appropriate {@link Runnable},
 * an exception must be thrown. this allows the calling thread to know whether a given task was successfully created.
 */
public interface SasTask {

	/**
	 * create a Runnable object that can be run on the supplied connection (see {@link SasTaskQueue} for determining the appropriate
	 * platform to use when processing a given type of task.) the returned Runnable should encapsulate all the details of the action to be
	 * performed, including connection parameters if necessary. Implementations of {@link SasTaskQueue} should use this object to create the
	 * Runnable to be run on the supplied connection instance.
	 * 
	 * @param conn
	 *            the connection on which the runnable generated as a result of this call is to be executed
	 */
	public Runnable createRunnable(ConnectionInterface conn);

	/**
	 * create a Runnable object that can be run on the supplied connection (see {@link SasTaskQueue} for determining the appropriate
	 * platform to use when processing a given type of task.) the returned Runnable should encapsulate all the details of the action to be
	 * performed, including connection parameters if necessary. Implementations of {@link SasTaskQueue} should use this object to create the
	 * Runnable to be run on the supplied connection instance.
	 * 
	 * this method is intended for use when creating {@link SasTaskSequence} objects which can contain more than one task. the provider
	 * contains instances of a factory for each type of task, so that sequences of mixed types can be cleanly implemented.
	 * 
	 * @param provider
	 *            the object containing the factories that can be used for construction of internal SasTask objects
	 * @param conn
	 *            the connection on which the runnable generated as a result of this call is to be executed
	 */
	public Runnable createRunnable(FactoryProvider provider, ConnectionInterface conn);

	/**
	 * returns the type of server connection required by this task. all implementation of this interface must return one of the values supported
	 * by {@link SasTaskQueue}.
	 * 
	 * @return the server type required by this task
	 */
	public int getServerType();
	
	/**
	 * Sets the type of a task created without one. SingleSasTask always refuses, SasTaskSequence
	 * accepts only while its type is -1, and NotificationTask always accepts. SasTaskSequence.add
	 * calls this when an added task reports -1.
	 */
	public void setServerType(int type);

	/**
	 * returns the session id in which this task should be run.
	 * 
	 * @return the session id in which to run this task
	 */
	public String getSessionId();

	/**
	 * returns the UserContextInterface instance with which this task was created
	 */
	public UserContextInterface getApplicationContext();
	
	/**
	 * May return null. SasTaskQueue then records no insertion time or queue length for the task,
	 * and no removal time.
	 */
	public TaskStatistics getStatistics();


} /* interface SasTask */
