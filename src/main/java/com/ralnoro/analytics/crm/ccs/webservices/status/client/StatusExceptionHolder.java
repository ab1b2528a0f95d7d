/*
 * Checked exception for the status service that also carries a StatusException bean for the fault
 * reply. The message constructors build that bean through ObjectFactory with the same message; the
 * no-argument and cause-only constructors leave it null until setStatusException is called.
 */
package com.ralnoro.analytics.crm.ccs.webservices.status.client;

public class StatusExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;
	
	private StatusException statusException;
	
	public StatusExceptionHolder() {
		super();
	}

	public StatusExceptionHolder(Throwable cause) {
		super(cause);
	}

	public StatusExceptionHolder(String message) {
		this(message, null);
	}

	public StatusExceptionHolder(String message, Throwable cause) {
		super(message, cause);
		StatusException statusException = new ObjectFactory().createStatusException();
		statusException.setMessage(message);
		this.statusException = statusException;
	}

	public StatusException getStatusException() {
		return statusException;
	}

	public void setStatusException(StatusException statusException) {
		this.statusException = statusException;
	}

}
