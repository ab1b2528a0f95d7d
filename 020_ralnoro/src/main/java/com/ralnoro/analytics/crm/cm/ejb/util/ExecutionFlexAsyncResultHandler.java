/*
 * Wraps another AsyncResultHandler so that, before a value or exception is passed on, the
 * attribute stored under executionKey is removed from the session for the SID, if that session
 * exists. The delegate is the handler found in ProxyContext at construction, or else a default
 * handler built from the SID and proxy name. The unique id is copied from the delegate once and
 * never changes.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import edu.umd.cs.findbugs.annotations.NonNull;

public class ExecutionFlexAsyncResultHandler<T> implements AsyncResultHandler<T> {

	final private SID sid;
	final private String uniqueId;
	final private String executionKey;
	@NonNull final private AsyncResultHandler<T> delegateHandler;
	
	public ExecutionFlexAsyncResultHandler(final SID sid, final String executionKey, final String proxyName) {
		this.sid = sid;
		this.executionKey = executionKey;
		AsyncResultHandler<T> handler = ProxyContext.getAsyncResultHandler();
		if (null == handler) {
			handler = WrappedRunnable.defaultResultHandler(sid, proxyName);	
		}
		this.delegateHandler = handler;
		this.uniqueId = delegateHandler.getUniqueId();
	}
	
	@Override
	public void setValue(final T value) {
		cleanup();
		delegateHandler.setValue(value);
	}

	@Override
	public void setException(final Exception ex) {
		cleanup();
		delegateHandler.setException(ex);
	}

	/**
	 * Runs before either delegate call; any Throwable from the session check or removal is
	 * swallowed so the outcome still reaches the delegate.
	 */
	private void cleanup() {
		try {
			if (MASessionHelper.sessionExists(sid)) {
				MASessionHelper.getMASession(sid).removeAttribute(executionKey);
			}
		} catch (Throwable t) {
			// ignore
		}
	}
	
	@Override
	public String getUniqueId() {
		return this.uniqueId;
	}

	@Override
	public String getProxyName() {
		return delegateHandler.getProxyName();
	}
}
