/*
 * Extends ApplicationException with fourteen constructors, each passing its arguments unchanged to
 * the super constructor with the same parameter list. It adds no fields or methods of its own, so
 * all state and message handling comes from ApplicationException.
 */
package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;

/**
 * An ApplicationException that marks a programming error: an argument, state or type that the
 * calling code should never have passed.
 */
public class CodingException extends ApplicationException
{
	/**
	 * This is the only field declared here, so a serialized CodingException carries just the
	 * superclass's fields. Changing the value makes streams written with the old value fail to
	 * read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;

	public CodingException()
	{
		super();
	}

	public CodingException(Throwable cause)
	{
		super(cause);
	}

	public CodingException(ErrorCode errorCode)
	{
		super(errorCode);
	}

	public CodingException(ErrorCode errorCode, Throwable cause)
	{
		super(errorCode, cause);
	}

	public CodingException(ErrorCode errorCode, Serializable[] args)
	{
		super(errorCode, args);
	}

	public CodingException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public CodingException(String msg)
	{
		super(msg);
	}

	public CodingException(StringBuffer errMsg)
	{
		super(errMsg);
	}

	public CodingException(StringBuilder errMsg)
	{
		super(errMsg);
	}

	public CodingException(ErrorCode errorCode, String msg)
	{
		super(errorCode, msg);
	}

	public CodingException(ErrorCode errorCode, String msg, Throwable cause)
	{
		super(errorCode, msg, cause);
	}

	public CodingException(ErrorCode errorCode, Serializable[] args, Throwable cause)
	{
		super(errorCode, args, cause);
	}

	public CodingException(ErrorCode errorCode, Serializable[] args, String msg)
	{
		super(errorCode, args, msg);
	}

	public CodingException(ErrorCode errorCode, Serializable[] args, String msg, Throwable cause)
	{
		super(errorCode, args, msg, cause);
	}
}
