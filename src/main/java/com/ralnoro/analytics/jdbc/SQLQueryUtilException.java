/*
 * Checked exception declared by every SQLQueryUtil method; each constructor passes the message and
 * cause straight to Exception.
 */
package com.ralnoro.analytics.jdbc;

public class SQLQueryUtilException extends Exception {

	public SQLQueryUtilException() {
	    super();
    }

	public SQLQueryUtilException(String message) {
	    super(message);
    }

	public SQLQueryUtilException(String message, Throwable cause) {
	    super(message, cause);
    }

	public SQLQueryUtilException(Throwable cause) {
	    super(cause);
    }
	
}
