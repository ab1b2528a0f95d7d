/*
 * A job that takes one argument, with hooks for completion and for failures.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

public interface CallableWithInstance<T, V> {

	T call(V arg0) throws Exception;
	void callComplete(final V arg0) throws Exception;
	void handleCaughtException(final V arg0, final Throwable t) throws Exception;
	
}
