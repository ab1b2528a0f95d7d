package com.ralnoro.analytics.crm.ccs.common.error;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This is the main exception class used to alert callers of critical problems
 * such as ErrorCode.DATA_LOST
 */

public class CICommonException extends Exception {

	/**
	 * Fixed so that serialized instances keep the same stream identifier while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An id for retrieving the associated errorMessage for this Exception.
	 * 
	 * @see ErrorCode#getErrorMessage(String errorkey) An externalized message
	 *      (message.properties) corresponding to this errorKey.
	 */
	private String errorKey;

	/**
	 * An array of arguments to the corresponding message (for replacement
	 * variable substitution in the message).
	 * For example, an errorMessage can be: "The supplied data is invalid:{0}"
	 * @see ErrorCode#getErrorMessage(String errorkey)
	 */
	private String[] _args;

	/**
	 * Creates an instance using a cause exception.
	 * No errorKey or _args is initialized.
	 */
	public CICommonException(Throwable e) {
		// Throwable sets the message to e.toString() when e is non-null, so getMessage() is then
		// non-null even without errorKey.
		super(e);
	}

	/**
	 * Creates an instance using a message. No errorKey and _args are specified.
	 * 
	 * @param message
	 *            The message of the problem for displaying or logging to.
	 */
	public CICommonException(String message) {
		super(message);
	}

	/**
	 * Creates an instance using an external message and a cause exception. No
	 * errorKey and _args are specified.
	 * 
	 * @param message
	 *            The message of the problem for displaying or logging to.
	 */
	public CICommonException(String message, Throwable e) {
		super(message, e);
	}

	/**
	 * Creates an instance using an external message and a cause exception.
	 * 
	 * @param errorKey
	 *            The externalized message id.
	 * @param message
	 *            The message of the problem for displaying or logging. Often
	 *            internal messages are specified.
	 * @param e
	 *            The cause of the problem.
	 * 
	 * @see ErrorCode#getErrorMessage(String errorkey) ErrorCode.getErrorMessage
	 *      uses the errorKey to get or derive an external message.
	 */
	public CICommonException(String errorKey, String message, Throwable e) {
		super(message, e);
		this.errorKey = errorKey;
	}

	/**
	 * Creates an instance using an errorKey message and a message. No _args are
	 * specified.
	 * 
	 * @param errorKey
	 *            The message id to use.
	 * @param message
	 *            The message of the problem for displaying or logging. Often
	 *            internal messages are specified.
	 * 
	 * @see ErrorCode#getErrorMessage(String errorkey) ErrorCode.getErrorMessage
	 *      uses the errorKey to get or derive an external message.
	 */
	public CICommonException(String errorKey, String message) {
		super(message);
		this.errorKey = errorKey;
	}

	/**
	 * Creates an instance using an external message and a cause exception.
	 * 
	 * @param errorKey
	 *            The externalized message id.
	 * @param args
	 *            An array of arguments for replacement variables. For example,
	 *            an errorMessage can be: "The supplied data is invalid:{0}"
	 * @param message
	 *            The message of the problem for displaying or logging. Often
	 *            internal messages are specified.
	 * @param e
	 *            The cause of the problem.
	 * 
	 * @see ErrorCode#getErrorMessage(String errorkey) ErrorCode.getErrorMessage
	 *      uses the errorKey to get or derive an external message.
	 */
	public CICommonException(String errorKey, String[] args, String message,
			Throwable e) {
		super(message, e);
		this.errorKey = errorKey;
		this._args = args;
	}

	/**
	 * Creates an instance using an errorKey and replacement arguments.
	 * 
	 * @param errorKey
	 *            The externalized message id.
	 * @param args
	 *            An array of arguments for replacement variables. For example,
	 *            an errorMessage can be: "The supplied data is invalid:{0}"
	 * 
	 * @see ErrorCode#getErrorMessage(String errorkey) ErrorCode.getErrorMessage
	 *      uses the errorKey to get or derive an external message.
	 */
	public CICommonException(String errorKey, String[] args) {
		// Uses the no-argument super constructor, so getMessage() and getCause() are null and
		// ErrorCode.getErrorMessage(Throwable) relies on errorKey alone.
		this.errorKey = errorKey;
		this._args = args;
	}

	/**
	 * Returns errorKey
	 */
	public String getErrorKey() {
		return errorKey;
	}

	/**
	 * Sets errorKey
	 */
	public void setErrorKey(String errorKey) {
		this.errorKey = errorKey;
	}

	/**
	 * Sets error arguments
	 */
	public void setErrorArguments(String[] _args) {
		// The array is kept as given, not copied, so later changes by the caller show up in the
		// formatted message.
		this._args = _args;
	}

	/**
	 * Gets error arguments
	 */
	public Object[] getErrorArguments() {
		// Returns the stored array itself, typed as Object[] so it can go straight to
		// ErrorCode.getErrorMessage(String, Object[]); null when no arguments were set.
		return _args;
	}

	/**
	 * Gets stack trace as a String (so as to use as a replacement variable for
	 * example in an error Message)
	 * 
	 * @return String The stack trace
	 */
	public String getStackTraceAsString() {
		StringWriter out = new StringWriter();
		PrintWriter printWriter = new PrintWriter(out);
		// Prints this exception's trace, followed by any "Caused by" sections for chained causes.
		super.printStackTrace(printWriter);
		// Flush before reading the StringWriter so nothing written is left in the PrintWriter.
		printWriter.flush();
		String result = out.toString();
		printWriter.close();
		return result;
	}

}
