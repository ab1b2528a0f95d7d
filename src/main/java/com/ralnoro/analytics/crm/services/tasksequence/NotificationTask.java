package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * class representing a non-SAS action in a SAS task sequence; this is a SasTask that takes place within the same SAS session (and on the same
 * SAS Server) as another SAS Task so that the NotificationHandler can be run in the same thread as other (SAS) actions
 */
public class NotificationTask implements SasTask, Runnable {

	/**
	 * the ctor for a NotificationTask: it takes an application context, a session id and a NotificationHandler as arguments
	 * 
	 * @param appContext
	 *            the application context in use
	 * @param sessionId
	 *            the sessionId to use for sending non-SAS notifications; must be on the same workspace server as other tasks in the sequence
	 * @param handler
	 *            the handler to be run
	 */
	public NotificationTask(UserContextInterface appContext, String sessionId, NotificationHandler handler) {
		this.appContext = appContext;
		this.sessionId = sessionId;
		this.handler = handler;
	} /* ctor */

	/**
	 * runs the encapsulated handler
	 */
	public void run() {
		handler.handle();
	} /* function run */

	/**
	 * Both variants return this task itself and ignore the connection and provider, so the handler
	 * runs directly on the worker thread.
	 */
	public Runnable createRunnable(ConnectionInterface conn) {
		return this;
	} /* function createRunnable */

	public Runnable createRunnable(FactoryProvider provider, ConnectionInterface conn) {
		return this;
	} /* function createRunnable */

	public int getServerType() {
		return serverType;
	} /* function getServerType */
	
	/**
	 * Unlike SingleSasTask, this accepts a new type; SasTaskSequence.add sets it to the sequence's
	 * type while it is still -1.
	 */
	public void setServerType(int type) {
		serverType = type;
	} /* function setServerType */

	public String getSessionId() {
		return sessionId;
	} /* function getSessionId */

	public UserContextInterface getApplicationContext() {
		return appContext;
	} /* function getApplicationContext */

	/**
	 * No statistics, so a queue records no insertion time, queue length or removal time for this
	 * task.
	 */
	public TaskStatistics getStatistics() {
		return null;
	}
	
	private UserContextInterface appContext;
	private String sessionId;
	private NotificationHandler handler;

	/** this is an unknown at task construction time */
	private int serverType = -1;

	/**
	 * interface representing the application handler code that should be executed
	 */
	public interface NotificationHandler {
		public void handle();
	}

} /* class NotificationTask */
