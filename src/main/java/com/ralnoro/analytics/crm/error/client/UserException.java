/*
 * Signals a failure caused by what the user requested or entered, with a message meant for the
 * user. All but one constructor forward their arguments unchanged to ApplicationException. The
 * last one takes a ProblemReport instead of a message.
 */
package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;

/**
 * An ApplicationException caused by what the user asked for or entered (a bad name, a missing
 * object, a locked definition), whose message is meant for the user.
 */
public class UserException extends ApplicationException
{
	/**
	 * Serialization version. Instances serialized under a different value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	public UserException()
	{
		super();
	}

	public UserException(Throwable cause)
	{
		super(cause);
	}

	public UserException(ErrorCode errorCode)
	{
		super(errorCode);
	}

	public UserException(ErrorCode errorCode, Throwable cause)
	{
		super(errorCode, cause);
	}

	public UserException(ErrorCode errorCode, Serializable[] args)
	{
		super(errorCode, args);
	}

	public UserException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public UserException(String msg)
	{
		super(msg);
	}

	public UserException(StringBuffer errMsg)
	{
		super(errMsg);
	}

	public UserException(StringBuilder errMsg)
	{
		super(errMsg);
	}

	public UserException(ErrorCode errorCode, String msg)
	{
		super(errorCode, msg);
	}

	public UserException(ErrorCode errorCode, String msg, Throwable cause)
	{
		super(errorCode, msg, cause);
	}

	public UserException(ErrorCode errorCode, Serializable[] args, Throwable cause)
	{
		super(errorCode, args, cause);
	}

	public UserException(ErrorCode errorCode, Serializable[] args, String msg)
	{
		super(errorCode, args, msg);
	}

	public UserException(ErrorCode errorCode, Serializable[] args, String msg, Throwable cause)
	{
		super(errorCode, args, msg, cause);
	}

	public UserException(ProblemReport pr)
	{
		super();
		// The report can only be attached after the super() call, because a constructor's first
		// statement must be that call. It is set through the setter inherited from
		// ApplicationException, with no code, message or cause given.
		setProblemReport(pr);
	}
}
