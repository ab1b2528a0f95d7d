/*
 * Thrown by SQLConnectCheck.assertConnected; extending SQLQueryUtilException lets callers catch it
 * along with other query failures.
 */
package com.ralnoro.analytics.jdbc;

public class SQLNotConnectedException extends SQLQueryUtilException {
	public SQLNotConnectedException() {
		super();
	}
	
	public SQLNotConnectedException(String message) {
		super(message);
	}
	
	public SQLNotConnectedException(String message, Throwable cause) {
		super(message, cause);
	}
}
