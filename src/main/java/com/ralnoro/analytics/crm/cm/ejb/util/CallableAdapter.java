/*
 * Lets a plain Callable serve as a CallableWithInstance: the argument is ignored, call() supplies
 * the result, and both hooks do nothing.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

import java.util.concurrent.Callable;

public abstract class CallableAdapter<T> implements CallableWithInstance<T, Object>, Callable<T> {

	@Override
	public T call(Object arg0) throws Exception {
		return call();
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

}
