/*
 * Exception whose constructors pass a message, a numeric message key with its arguments, and an
 * optional cause directly to the matching FittedModelException constructors.
 */
package com.ralnoro.analytics.forecasting;

public class StatisticsOfFitException extends FittedModelException
{
	public StatisticsOfFitException(String msg, int messageKey, String[] messageArgs,
			Throwable t)
	{
		super(msg, messageKey, messageArgs, t);
	}

	public StatisticsOfFitException(Throwable t)
	{
		super(t);
	}

	public StatisticsOfFitException(String msg, int messageKey, String[] messageArgs)
	{
		super(msg, messageKey, messageArgs);
	}

	public StatisticsOfFitException()
	{
	}
}
