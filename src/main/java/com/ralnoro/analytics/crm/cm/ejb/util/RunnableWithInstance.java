/*
 * Adapts a job that takes an argument but returns nothing: call passes the argument to run and
 * returns null; both hooks do nothing.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

public abstract class RunnableWithInstance<T> implements CallableWithInstance<Object, T> {

	@Override
	public Object call(T arg0) throws Exception {
		run(arg0);
		return null;
	}

	@Override
	public void callComplete(T arg0) throws Exception {
		// do nothing
	}

	@Override
	public void handleCaughtException(T arg0, Throwable t)
			throws Exception {
		// do nothing
	}

	public abstract void run(T arg0) throws Exception;
}
