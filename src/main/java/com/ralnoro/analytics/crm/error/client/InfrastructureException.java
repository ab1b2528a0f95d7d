/*
 * Marks a failure to reach or create a service the application depends on. Every constructor only
 * forwards its arguments to the matching ApplicationException constructor, so the error code,
 * arguments, message and cause are all handled there.
 */
package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;

/**
 * An ApplicationException raised when a service that the application rests on (a bean home,
 * the metadata or data server, a connection) cannot be reached or created.
 */
public class InfrastructureException extends ApplicationException
{
	/**
	 * Serialization version. Instances serialized under a different value fail to deserialize, so
	 * change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 2L;

	public InfrastructureException()
	{
		super();
	}

	public InfrastructureException(Throwable cause)
	{
		super(cause);
	}

	public InfrastructureException(ErrorCode errorCode)
	{
		super(errorCode);
	}

	public InfrastructureException(ErrorCode errorCode, Throwable cause)
	{
		super(errorCode, cause);
	}

	public InfrastructureException(ErrorCode errorCode, Serializable[] args)
	{
		super(errorCode, args);
	}

	public InfrastructureException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public InfrastructureException(String msg)
	{
		super(msg);
	}

	/**
	 * Overloads for both StringBuffer and StringBuilder let a caller hand over whichever builder
	 * it assembled a message in, without converting it first.
	 */
	public InfrastructureException(StringBuffer errMsg)
	{
		super(errMsg);
	}

	public InfrastructureException(StringBuilder errMsg)
	{
		super(errMsg);
	}

	public InfrastructureException(ErrorCode errorCode, String msg)
	{
		super(errorCode, msg);
	}

	public InfrastructureException(ErrorCode errorCode, String msg, Throwable cause)
	{
		super(errorCode, msg, cause);
	}

	public InfrastructureException(ErrorCode errorCode, Serializable[] args, Throwable cause)
	{
		super(errorCode, args, cause);
	}

	public InfrastructureException(ErrorCode errorCode, Serializable[] args, String msg)
	{
		super(errorCode, args, msg);
	}

	public InfrastructureException(ErrorCode errorCode, Serializable[] args, String msg, Throwable cause)
	{
		super(errorCode, args, msg, cause);
	}
}
