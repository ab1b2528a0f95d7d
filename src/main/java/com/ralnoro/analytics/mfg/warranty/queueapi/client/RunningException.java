package com.ralnoro.analytics.mfg.warranty.queueapi.client;

/**
 * Exception indicating that errors or conditions that would affect
 * the running of a job.
 */
public class RunningException extends Exception
{
	private static final long serialVersionUID = 16448L;

	public RunningException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying error as the cause.
	 */
	public RunningException(String message, Throwable error)
	{
		super(message, error);
	}

}
