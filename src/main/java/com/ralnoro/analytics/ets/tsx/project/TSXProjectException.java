/*
 * Reports failures in project operations as a TSXException subtype. Each constructor passes its
 * arguments straight to the parent; some variants add a numeric message key and arguments.
 */
package com.ralnoro.analytics.ets.tsx.project;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * Exceptions thrown within the scope of the {@link TSXProject}.
 * 
 */
public class TSXProjectException extends TSXException {

	public TSXProjectException(final Throwable t) {
		// The message is copied from the cause, so t must be non-null.
		super(t.getMessage(), t);
	}

	public TSXProjectException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	public TSXProjectException(final String message) {
		super(message);
	}
	
	public TSXProjectException(final String message, final int msgKey, final String [] msgArgs, final Throwable cause)  {
		super(message, msgKey, msgArgs, cause);
	}

	public TSXProjectException(final String message, final int msgKey, final String[] msgArgs) {
		super(message, msgKey, msgArgs);
	}
	
}
