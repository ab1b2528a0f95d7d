package com.ralnoro.analytics.mfg.warranty.queueapi.client;

/**
 * Exception indicating issues with the configuration. These errors
 * are typically hard requirements that have been violated and 
 * make it impossible for any job batch to be executed.  This is typically
 * truly a fatal error and indicates that there was an attempt to
 * execute a job batch when some invalid configuration.
 */
public class QueuingConfigurationException extends Exception
{
	/**
	 * Fixed serial id; changing it breaks reading instances serialized with it.
	 */
	private static final long serialVersionUID = 16448L;
	
	public QueuingConfigurationException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the cause, so getRootCause can reach the underlying error.
	 */
	public QueuingConfigurationException(String message, Throwable error)
	{
		super(message, error);
	}

}
