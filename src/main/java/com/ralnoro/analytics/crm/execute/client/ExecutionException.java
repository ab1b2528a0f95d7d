/*
 * Signals that the execution manager could not execute a directive, with a message meant for the
 * user. Each of its four constructors requires an ErrorCode and forwards unchanged to
 * UserException, so there is no form without a code.
 */
package com.ralnoro.analytics.crm.execute.client;

import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;

import java.io.Serializable;

/**
 * Thrown when the execution manager cannot execute a directive.
 */
public class ExecutionException extends UserException
{
	private static final long serialVersionUID = 1L;

	public ExecutionException(ErrorCode errorCode, String msg)
	{
		super(errorCode, msg);
	}

	public ExecutionException(ErrorCode errorCode, Serializable[] args)
	{
		super(errorCode, args);
	}

	public ExecutionException(ErrorCode errorCode, Serializable[] args, String msg)
	{
		super(errorCode, args, msg);
	}

	public ExecutionException(ErrorCode errorCode, Serializable[] args, String msg, Throwable cause)
	{
		super(errorCode, args, msg, cause);
	}
}
