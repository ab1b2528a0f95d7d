package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.services.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * an ordered list of {@link SasTask} objects, all of which can be run in the same session on one connection
 */
public class SasTaskSequence implements SasTask, FactoryProvider {

	private UserContextInterface appContext;

	private String sessionId;

	private SasCodeRunnerFactory codeFactory;

	private SqlRunnerFactory sqlFactory;

	private ProcessRunnerFactory processFactory;

	public static final int UNINITIALIZED_TYPE = -1;

	private int serverType = UNINITIALIZED_TYPE;

	private List tasks;

	/**
	 * constructor; runs as per {@link SingleSasTask}
	 * 
	 * @param appContext
	 *            the application context in use
	 * @param sessionId
	 *            the id of the session
	 */
	public SasTaskSequence(UserContextInterface appContext, String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
		// These factories, built for this session, are shared by every task in the sequence;
		// SingleSasTask also builds a sequence only to obtain them.
		this.codeFactory = new SasCodeRunnerFactory(appContext, sessionId);
		this.sqlFactory = new SqlRunnerFactory(appContext, sessionId);
		this.processFactory = new ProcessRunnerFactory(appContext, sessionId, null);
		this.tasks = new LinkedList();
	} /* ctor */

	public String getSessionId() {
		return sessionId;
	} /* function getSessionId */

	public UserContextInterface getApplicationContext() {
		return appContext;
	} /* function getApplicationContext */

	/**
	 * append the supplied SasTask to the end of the sequence
	 * 
	 * @param task
	 *            the task to append to the sequence
	 */
	public void add(SasTask task) {
		// The first task with a known type fixes the sequence's type. A later task at -1 takes
		// that type, and any other mismatch throws. For example, after a CodeTask (2), a
		// NotificationTask becomes 2 and an SPProcessTask (1) is rejected.
		if (UNINITIALIZED_TYPE == serverType) {
			serverType = task.getServerType();
		} else if (UNINITIALIZED_TYPE == task.getServerType()) {
			task.setServerType(serverType);
		} else if (task.getServerType() != serverType) {
			throw new IllegalArgumentException("cannot add task of type " + task.getServerType() + " to sequence of type " + serverType);
		} /* task type decision tree */
		
		tasks.add(task);
	} /* function add */

	public Runnable createRunnable(ConnectionInterface connection) {
		// Uses this sequence's own factories as the provider.
		return createRunnable(this, connection);
	} /* function createRunnable */

	/**
	 * All Runnables are created up front, in list order, for the one connection. If any task
	 * cannot create its Runnable, the exception propagates and no sequence is returned.
	 */
	public Runnable createRunnable(FactoryProvider provider, ConnectionInterface connection) {
		LinkedList runnables = new LinkedList();
		Iterator iter = tasks.iterator();
		while (iter.hasNext()) {
			SasTask task = (SasTask) iter.next();
			runnables.add(task.createRunnable(provider, connection));
		} /* gather up runnables */
		return new RunnableSequence(runnables);
	} /* function createRunnable */

	public SasCodeRunnerFactory getCodeFactory() {
		return codeFactory;
	}

	public ProcessRunnerFactory getProcessFactory() {
		return processFactory;
	}

	public SqlRunnerFactory getSqlFactory() {
		return sqlFactory;
	}

	public int getServerType() {
		return serverType;
	}
	
	/**
	 * Can be set only once, while still -1; this lets a sequence that is added to another sequence
	 * take the outer sequence's type.
	 */
	public void setServerType(int newType) {
		if (UNINITIALIZED_TYPE == serverType) {
			serverType = newType;
		} else {
			throw new IllegalStateException("cannot modify server type");
		}
	} /* function setServerType */

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Task Sequence (type ");
		result.append(getServerType());
		result.append("): size=");
		result.append(tasks.size());
		result.append('\n');
		Iterator iter = tasks.iterator();
		while (iter.hasNext()) {
			SasTask task = (SasTask) iter.next();
			result.append(task.toString());
			result.append('\n');
		}
		return result.toString();
	} /* function toString */	

	public TaskStatistics getStatistics() {
		return null;
	}

} /* class SasTaskSequence */
