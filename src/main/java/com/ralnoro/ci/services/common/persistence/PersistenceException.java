package com.ralnoro.ci.services.common.persistence;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import org.apache.log4j.Logger;

/** The failure of a CI persistence service, with the error that it reports in the user's locale. */
public class PersistenceException extends CIException {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(PersistenceException.class);

	public PersistenceException(String localizedMessage) {
		super(localizedMessage);
	}

	/** Throws the error without logging it. */
	public static void throwNew(com.ralnoro.ci.services.common.error.Errors error) throws PersistenceException {
		throw new PersistenceException(error.toString(LocaleHolder.get()));
	}

	/** Logs the error's message, then throws it. */
	public static void logAndThrow(com.ralnoro.ci.services.common.error.Errors error) throws PersistenceException {
		PersistenceException e = new PersistenceException(error.toString(LocaleHolder.get()));
		logger.error(e.getMessage(), e);
		throw e;
	}
}
