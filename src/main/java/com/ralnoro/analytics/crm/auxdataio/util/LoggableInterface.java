package com.ralnoro.analytics.crm.auxdataio.util;

/**
 * 
 * Interface classes wishing to expose logging and runtime service methods
 * should implement this interface
 * 
 * 
 * 
 */
public interface LoggableInterface {

	/**
	 * Set the runtime Log to use
	 * 
	 * @param log
	 */
	public void setLog(Log log);

	/**
	 * get the runtime log used
	 * 
	 * @return the runtime log
	 */
	public Log getLog();

}
