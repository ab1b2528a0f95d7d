package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * base class for single tasks; any object extending SingleSasTask must provide a UserContextInterface and session id that is to be used when
 * running the task
 */
public abstract class SingleSasTask implements SasTask {

	private UserContextInterface appContext;

	private String sessionId;

	public SingleSasTask(UserContextInterface appContext, String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	} /* ctor */

	/**
	 * creates a FactoryProvider for this SasTask and uses that provider instance to create the Runnable to be returned
	 */
	public Runnable createRunnable(ConnectionInterface conn) {
		// This sequence, built for the same context and session, serves only as the source of
		// factories; the task is not added to it.
		FactoryProvider provider = new SasTaskSequence(appContext, sessionId);
		return createRunnable(provider, conn);
	} /* function createRunnable */

	/**
	 * A single task's type is fixed by its class, so any attempt to change it is refused.
	 */
	public void setServerType(int type) {
		throw new IllegalStateException("cannot modify server type");
	} /* function setServerType */

	public String getSessionId() {
		return sessionId;
	} /* function getSessionId */

	public UserContextInterface getApplicationContext() {
		return appContext;
	} /* function getApplicationContext */

	public TaskStatistics getStatistics() {
		return null;
	}
	
} /* class SingleSasTask */
