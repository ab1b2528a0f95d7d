/*
 * Adapts a job with no argument and no result: call ignores its argument, runs run(), returns
 * null, and both hooks do nothing.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

public abstract class RunnableAdapter implements CallableWithInstance<Object, Object> {

	@Override
	public Object call(Object arg0) throws Exception {
		run();
		return null;
	}

	@Override
	public void callComplete(Object arg0) throws Exception {
		// do nothing
	}

	@Override
	public void handleCaughtException(Object arg0, Throwable t)
			throws Exception {
		// do nothing
	}

	public abstract void run() throws Exception;
}
