package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * Exception thrown by the Queue API framework to indicate a processing problem.
 */
public class QueuingException extends Exception
{
	private static final long serialVersionUID = 16448L;

	private ErrorCode code;

	public QueuingException(String message)
	{
		super(message);
	}

	public QueuingException(String message, Throwable error)
	{
		super(message, error);
	}

	/**
	 * This sets no message or cause, so getMessage() returns null. The message constructors leave
	 * the code null.
	 */
	public QueuingException(ErrorCode code)
	{
		this.code = code;
	}

	public ErrorCode getErrorCode()
	{
		return this.code;
	}
	
	public boolean hasErrorCode() 
	{
		return this.code!=null;
	}
}
