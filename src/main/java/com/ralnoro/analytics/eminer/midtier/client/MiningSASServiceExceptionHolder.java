/*
 * Checked exception used by MiningSASServiceInterface that holds a MiningSASServiceException in a
 * separate field, next to the ordinary Throwable cause. getMiningSASServiceException returns it.
 * The field is null after the no-argument and Throwable-only constructors unless the setter
 * assigns it afterwards.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException;

public class MiningSASServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	private MiningSASServiceException miningSASServiceException;

	public MiningSASServiceExceptionHolder() {
		super();
	}

	public MiningSASServiceExceptionHolder(Throwable cause) {
		super(cause);
	}

	public MiningSASServiceExceptionHolder(
			MiningSASServiceException miningSASServiceException) {
		// Delegates with a null cause, so getCause() returns null and the wrapped exception is
		// reached only through the getter.
		this(miningSASServiceException, null);
	}

	public MiningSASServiceExceptionHolder(
			MiningSASServiceException miningSASServiceException, Throwable cause
	) {
		super(cause);
		this.miningSASServiceException = miningSASServiceException;
	}

	public MiningSASServiceException getMiningSASServiceException() {
		return miningSASServiceException;
	}

	public void setMiningSASServiceException(
			MiningSASServiceException miningSASServiceException
	) {
		this.miningSASServiceException = miningSASServiceException;
	}
}
