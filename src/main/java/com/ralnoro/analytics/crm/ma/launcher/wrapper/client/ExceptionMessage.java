package com.ralnoro.analytics.crm.ma.launcher.wrapper.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;

import org.apache.log4j.Level;

/**
 * A failure of the command: reading its text throws the failure, which the client logs as an
 * error.
 */
public class ExceptionMessage implements LaunchMessage {

	private static final long serialVersionUID = 1L;

	private final ApplicationException exception;

	public ExceptionMessage(ApplicationException exception) {
		this.exception = exception;
	}

	public String getMessage() throws ApplicationException {
		throw exception;
	}

	public Level getLogLevel() {
		return Level.ERROR;
	}
}
