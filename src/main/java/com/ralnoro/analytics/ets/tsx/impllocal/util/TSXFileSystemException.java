/*
 * TSXException subtype for file-system failures; the cause-only constructor reuses the cause's
 * message, so a null cause throws NullPointerException.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.util;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

public class TSXFileSystemException extends TSXException {

	public TSXFileSystemException(Throwable ex) {
		super(ex.getMessage(), ex);
	}
	
	public TSXFileSystemException(String message, Throwable ex) {
		super(message, ex);
	}
	
	public TSXFileSystemException(String message) {
		super(message);
	}
}
