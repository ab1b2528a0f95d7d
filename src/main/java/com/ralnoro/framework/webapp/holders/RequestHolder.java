package com.ralnoro.framework.webapp.holders;

import javax.servlet.ServletRequest;

/**
 * Holds the request that the current thread serves. ContextFilter sets it before the chain and
 * clears it after, so the resolvers can read the request without it being handed down.
 */
public class RequestHolder {

	private static final ThreadLocal<ServletRequest> REQUEST = new ThreadLocal<ServletRequest>();

	private RequestHolder() {
	}

	public static void setRequest(ServletRequest request) {
		REQUEST.set(request);
	}

	/** The request of this thread, or null outside a request. */
	public static ServletRequest getRequest() {
		return REQUEST.get();
	}

	public static void clear() {
		REQUEST.remove();
	}
}
