package com.ralnoro.analytics.mfg.warranty.queueapi.client;

/**
 * General exception indicating that errors or conditions that affected
 * the queuing mechanics.
 */
public class QueuingException extends Exception
{

	private static final long serialVersionUID = 16448L;

	public QueuingException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the cause for getRootCause and stack traces.
	 */
	public QueuingException(String message, Throwable error)
	{
		super(message, error);
	}

}
