/*
 * Checked exception for connection failures that can also carry an array of log lines next to its
 * message or cause. Only the two log-taking constructors and setLog fill that array, so it stays
 * null otherwise; the array is kept as the same reference that was passed in.
 */
package com.ralnoro.analytics.riskhp.mid;

public class HpRiskConnectionException extends Exception {
	
	private static final long serialVersionUID = 8181854186898010501L;
	/**
	 * Null unless one of the log-taking constructors or setLog supplied it, so callers of getLog
	 * must handle null.
	 */
	private String[] log;
	
	public HpRiskConnectionException() {
		super();
	}
	public HpRiskConnectionException(final String message, final Throwable cause) {
		super(message, cause);
	}
	public HpRiskConnectionException(final String message) {
		super(message);
	}
	public HpRiskConnectionException(final Throwable cause) {
		super(cause);
	}
	public HpRiskConnectionException(final String message,final String[] log) {
		super(message);
		this.log = log;
	}
	public HpRiskConnectionException(final Throwable cause,final String[] log) {
		super(cause);
		this.log = log;
	}
	
	public String[] getLog() {
		return log;
	}
	public void setLog(String[] log) {
		this.log = log;
	}
}
