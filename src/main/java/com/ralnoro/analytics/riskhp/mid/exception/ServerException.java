/*
 * Carries a failure as a checked exception, optionally with a log of string lines and a numeric
 * error code. Only the (String, int) constructor sets errorCode, so it reads 0 otherwise. log is
 * null unless a log constructor or setLog supplies it.
 */
package com.ralnoro.analytics.riskhp.mid.exception;

public class ServerException extends Exception {

	private static final long serialVersionUID = -475103782619423578L;
	private String[] log;
	private int errorCode;

	public ServerException() {
		super();
	}

	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerException(String message) {
		super(message);
	}

	public ServerException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
	
	public ServerException(Throwable cause) {
		super(cause);
	}
	
	public ServerException(String message, String[] log) {
		super(message);
		this.log = log;
	}
	
	public ServerException(Throwable cause, String[] log) {
		super(cause);
		this.log = log;
	}	
	
	public String[] getLog() {
		return this.log;
	}
	
	public int getErrorCode() {
		return this.errorCode;
	}
	
	public void setLog(String[] log) {
		this.log = log;
	}	
}
