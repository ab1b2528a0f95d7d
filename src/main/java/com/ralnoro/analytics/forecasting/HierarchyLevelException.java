package com.ralnoro.analytics.forecasting;

/**
 * Raised by HierarchyLevel operations. Every constructor only forwards to
 * ForecastingHierarchyException, and the class adds no state of its own.
 */
public class HierarchyLevelException extends ForecastingHierarchyException
{
	/**
	 *
	 * Construct an exception with a given message, key and argument array,
	 * plus a root exception. The full stack trace will be printed
	 * automatically if <tt>printStackTrace</tt> gets called, or if it
	 * is invoked from the system outer layer.
	 *
	 * @param msg Exception message
	 * @param messageKey Properties key for the localized message.
	 * @param messageArgs an array of strings that is used to substitute into the message.
	 * The array can be empty, but must of course not be null.
	 * @param t Root exception
	 */

	public HierarchyLevelException(String msg,
				       int messageKey,
				       String[] messageArgs,
				       Throwable t)
	{
		super(msg, messageKey, messageArgs, t);
	}

	/**
	 *
	 * Construct an exception from another, existing exception.
	 *
	 * @param t Existing exception
	 */

	public HierarchyLevelException(Throwable t)
	{
		super(t);
	}

	/**
	 *
	 * Construct an exception with a given message, key and argument array.
	 *
	 * @param msg Exception message
	 * @param messageKey Properties key for the localized message.
	 * @param messageArgs an array of strings that is used to substitute into the message.
	 * The array can be empty, but must of course not be null.
	 */

	public HierarchyLevelException(String msg,
				       int messageKey,
				       String[] messageArgs)
	{
		// With no root exception given, the stack trace ends at this exception.
		super(msg, messageKey, messageArgs);
	}

	/**
	 *
	 * Construct an empty exception.
	 */

	public HierarchyLevelException()
	{
	}

}
