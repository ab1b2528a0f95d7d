package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;
import java.util.List;

/**
 * An ApplicationException is intended to be the superclass for all Application
 * level exceptions. Application exceptions may contain an optional ProblemReport
 * with details of some or all of the problems that resulted in the exception being
 * thrown.
 */
public class ApplicationException extends Exception
{
	//*********************************************************************************************************************
	//
	// Instance attributes
	//
	//*********************************************************************************************************************
	private static final long serialVersionUID = 2L;
	private ErrorCode _errorCode;
	private Serializable[] _args;
	private ProblemReport _problemReport=null;
	
	//*********************************************************************************************************************
	//
	// Constructors
	//
	//*********************************************************************************************************************
	/**
	 * Constructs an ApplicationException with no detail message.
	 */
	public ApplicationException()
	{
		super();
	}

	/**
	 * Constructs an ApplicationException with the specified cause.
	 * @param cause - the cause of the exception.
	 */
	public ApplicationException(Throwable cause)
	{
		// Goes through the overridden initCause, so a cause from com.ibm or com.ralnoro.iquery is
		// stored as a wrapper.
		initCause(cause);
	}

	/**
	 * Constructs an ApplicationException with the error code
	 *  of the failure
	 */
	public ApplicationException(ErrorCode errorCode)
	{
		setErrorCode(errorCode);
	}

	public ApplicationException(ErrorCode errorCode, Throwable cause)
	{
		initCause(cause);
		setErrorCode(errorCode);
	}

	/**
	 * Constructs an ApplicationException with the error code
	 * of the failure and the arguments to the error message
	 */
	public ApplicationException(ErrorCode errorCode, Serializable[] args)
	{
		setErrorCode(errorCode);
		setErrorArguments(args);
	}

	/**
	 * Constructs an ApplicationException with the specified detail message and cause
	 * 
	 * @param msg - the detail message
	 * @param cause - the cause of the exception
	 * 
	 */
	public ApplicationException(String msg, Throwable cause)
	{
		super(msg);
		initCause(cause);
	}

	/**
	 * Constructs an ApplicationException with the specified detail message.
	 * 
	 * @param msg - the detail message
	 */
	public ApplicationException(String msg)
	{
		super(msg);
	}

	/**
	 * Constructs an ApplicationException with the specified detail message.
	 * 
	 * @param errMsg - the detail message
	 */
	public ApplicationException(StringBuffer errMsg)
	{
		// A null buffer throws NullPointerException here.
		this(errMsg.toString());
	}

	/**
	 * Constructs an ApplicationException with the specified detail message.
	 * 
	 * @param errMsg - the detail message
	 */
	public ApplicationException(StringBuilder errMsg)
	{
		this(errMsg.toString());
	}

	public ApplicationException(ErrorCode errorCode, String msg)
	{
		super(msg);
		setErrorCode(errorCode);
	}

	public ApplicationException(ErrorCode errorCode, String msg, Throwable cause)
	{
		super(msg);
		initCause(cause);
		setErrorCode(errorCode);
	}

	public ApplicationException(ErrorCode errorCode, Serializable[] args, Throwable cause)
	{
		initCause(cause);
		setErrorCode(errorCode);
		setErrorArguments(args);
	}

		/**
	 * Constructs an ApplicationException with the error code
	 * of the failure, the detail message and the arguments to
	 * the detail message
	 */
	public ApplicationException(ErrorCode errorCode, Serializable[] args, String msg)
	{
		super(msg);
		setErrorCode(errorCode);
		setErrorArguments(args);
	}

	/**
	 * Constructs an ApplicationException with the error code
	 * of the failure, the detail message and the arguments to
	 * the detail message
	 */
	public ApplicationException(ErrorCode errorCode, Serializable[] args, String msg, Throwable cause)
	{
		super(msg);
		initCause(cause);
		setErrorCode(errorCode);
		setErrorArguments(args);
	}

	/**
	 * Returns the error code for this application failure
	 */
	public ErrorCode getErrorCode()
	{
		return _errorCode;
	}

	public void setErrorCode(ErrorCode errorCode)
	{
		_errorCode = errorCode;
	}

	/**
	 * Sets the ProblemReport for this exception
	 * @param pr The ProblemReport to use with this ApplicationException
	 */
	protected void setProblemReport(ProblemReport pr)
	{
		_problemReport = pr;
	}

	/**
	 * Returns the arguments for the error message at the time of
	 * the failure
	 */
	public Serializable[] getErrorArguments()
	{
		return _args;
	}
	
	public void setErrorArguments(Serializable[] args)
	{
		_args = args;
	}

	/**
	 * Returns the error string constructed from the error code
	 * and its arguments, or the detail message when there is no
	 * error code, followed by the messages of any problems in the
	 * problem report.
	 * @return java.lang.String
	 */
	public String getLocalErrorString()
	{
		// Text source: with no error code, the detail message, which may be null. With a code but
		// no args, the plain message for the code. Otherwise the formatted message.
		String errText = "";

		ErrorCode errCode = getErrorCode();
		Serializable[] args = getErrorArguments();

		if (errCode == null)
		{
			errText = getMessage();
		}
		else if (args == null)
		{
			errText = ErrorCodeHelper.getErrorMessage(errCode);
		}
		else
		{
			errText = ErrorCodeHelper.getErrorMessage(errCode, args);
		}

		ProblemReport probRpt = getProblemReport();
		if (probRpt != null)
		{
			// Each problem message is appended on its own line. For example, "Save failed" with
			// two problems gives "Save failed\n - A\n - B".
			if (ProblemReport.hasProblems(probRpt))
			{
				// Labels are always on here, whatever the report's own showLabels flag says.
				List<String> probMsgs = ErrorCodeHelper.getErrorMessage(probRpt, true);

				for (String probMsg : probMsgs)
				{
					errText = errText + "\n - " + probMsg;
				}
			}
		}
		return errText;
	}

	/**
	 * Returns the ProblemReport associated with the exception. This can then be stored
	 * or used to obtain more details on the problems.
	 */
	public ProblemReport getProblemReport()
	{
		return _problemReport;
	}
	 
	/** Turns a cause into the throwable an ApplicationException keeps as its cause. */
	public interface CauseAdapter
	{
		Throwable adapt(Throwable cause);
	}

	private static volatile CauseAdapter _causeAdapter;

	/** Installs the adapter used for the causes of all ApplicationExceptions (null: the built-in check). */
	public static void setCauseAdapter(CauseAdapter adapter)
	{
		_causeAdapter = adapter;
	}

	// determine what things are safe to keep as the cause.
	// only want to include exceptions that are ok in the client side,
	// i.e. anything outside com.ibm and com.ralnoro.iquery
	private static boolean isThrowableClientSafe(Throwable t)
	{
		// Null counts as client safe, so a null cause passes straight to Throwable.initCause.
		boolean safe = true;

		if (t != null)
		{
			// Only the runtime class's own name is checked. Superclasses and the cause's own chain
			// are not inspected.
			if ( t.getClass().getName().startsWith("com.ralnoro.iquery") ||  t.getClass().getName().startsWith("com.ibm"))
			{
				safe = false;
			}
		}
		return safe;
	}

	/**
	 * Throwable.initCause succeeds at most once and throws IllegalStateException on a second call.
	 * No constructor here passes a cause to super, so the one call made in a constructor is
	 * allowed.
	 */
	public synchronized Throwable initCause(Throwable cause)
	{
		// an installed adapter decides what is kept of a cause
		CauseAdapter adapter = _causeAdapter;
		if (adapter != null && cause != null)
		{
			return super.initCause(adapter.adapt(cause));
		}
		// causes that are not client safe are replaced by a plain Exception
		// carrying the original class name, message and stack trace
		if(!isThrowableClientSafe(cause))
		{
		    // The wrapper keeps the class name, message and stack trace but not the original's own
		    // cause. For example, a com.ibm.X with message "boom" becomes "wrap[com.ibm.X]:boom",
		    // or ":null" when there is no message.
		    Exception newCause = new Exception("wrap["+cause.getClass().getName() +"]:"+cause.getMessage());
		    newCause.setStackTrace(cause.getStackTrace());
			cause = newCause;
		}
		return super.initCause(cause);
	}

	/**
	 * The first ApplicationException in the throwable's chain of causes (the throwable itself
	 * first), or null if there is none.
	 */
	public static ApplicationException findApplicationException(Throwable t)
	{
		for (Throwable c = t; c != null; c = (c.getCause() == c) ? null : c.getCause())
		{
			if (c instanceof ApplicationException)
			{
				return (ApplicationException) c;
			}
		}
		return null;
	}

	/**
	 * The exception as the services throw it to their clients: an unchecked exception stays as
	 * it is; any other becomes a CIException with its message and, where an ApplicationException
	 * in its chain holds a problem report, the messages of the problems.
	 */
	public static RuntimeException transform(Exception e)
	{
		if (e instanceof RuntimeException)
		{
			return (RuntimeException) e;
		}
		ApplicationException ae = findApplicationException(e);
		if (ae != null && ProblemReport.hasProblems(ae.getProblemReport()))
		{
			return new com.ralnoro.ci.services.common.error.CIException(e.getLocalizedMessage(),
				ErrorCodeHelper.getErrorMessage(ae.getProblemReport()), e);
		}
		return new com.ralnoro.ci.services.common.error.CIException(e.getLocalizedMessage(), e);
	}
}
