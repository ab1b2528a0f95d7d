package com.ralnoro.ci.services.common.error;

import org.apache.log4j.Logger;

/** The failure of a CI service, with the error that it reports in the user's locale. */
public class ServicesException extends CIException {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(ServicesException.class);

	public ServicesException(String localizedMessage) {
		super(localizedMessage);
	}

	public ServicesException(String localizedMessage, Throwable cause) {
		super(localizedMessage, cause);
	}

	/** Logs the error's message, then throws it. */
	public static void logAndThrow(Errors error) throws ServicesException {
		ServicesException e = new ServicesException(error.toString(com.ralnoro.framework.commons.holders.LocaleHolder.get()));
		logger.error(e.getMessage(), e);
		throw e;
	}
}
