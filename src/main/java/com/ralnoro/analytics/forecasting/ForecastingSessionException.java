/*
 * Signals a failure in a forecasting session. Each of its four constructors passes its arguments
 * unchanged to the matching ForecastingException constructor.
 */
package com.ralnoro.analytics.forecasting;

public class ForecastingSessionException extends ForecastingException
{
	public ForecastingSessionException(String logMessage, int messageKey, String[] messageArgs, Throwable cause)
	{
		super(logMessage, messageKey, messageArgs, cause);
	}

	public ForecastingSessionException(Throwable cause)
	{
		super(cause);
	}

	public ForecastingSessionException(String logMessage, int messageKey, String[] messageArgs)
	{
		super(logMessage, messageKey, messageArgs);
	}

	public ForecastingSessionException()
	{
		super();
	}

}
