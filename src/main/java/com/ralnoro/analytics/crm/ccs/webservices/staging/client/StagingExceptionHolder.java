/*
 * Checked exception thrown by the staging service interface's operations, carrying a
 * StagingException payload. Only constructors taking a message fill that payload, copying the
 * message into it; the no-argument and cause-only constructors leave it null until
 * setStagingException supplies one.
 */
package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

public class StagingExceptionHolder extends Exception {
	
	private static final long serialVersionUID = 1L;

	private StagingException stagingException;
	
	
	public StagingExceptionHolder() {
		/* empty */
	}
	
	public StagingExceptionHolder(Throwable cause) {
		super(cause);
	}
	
	public StagingExceptionHolder(String message) {
		// A null cause is passed on, so only the message and its payload are set.
		this(message, null);
	}
	
	public StagingExceptionHolder(String message, Throwable cause) {
		super(message, cause);
		
		ObjectFactory factory = new ObjectFactory();
		StagingException stagingException = factory.createStagingException();
		stagingException.setMessage(message);
		
		this.stagingException = stagingException;
	}

	public StagingException getStagingException() {
		return stagingException;
	}

	public void setStagingException(StagingException stagingException) {
		this.stagingException = stagingException;
	}
}
