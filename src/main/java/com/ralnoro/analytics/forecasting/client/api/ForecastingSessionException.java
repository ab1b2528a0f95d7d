package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * ForecastingSessionException is thrown by methods of com.ralnoro.analytics.forecasting.client.api.ForecastingSession and
 * other Forecasting client objects when the call fails for any reason.
 * <p>
 * ForecastingSessionException has methods allowing the caller to retrieve information about the exception.
 *
 */
public class ForecastingSessionException extends ForecastingException
{
	/**
	 * Exceptions are Serializable through Throwable. The fixed value keeps the serialized form
	 * stable between builds and is changed only when the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Passes the incident ID, log level, message parameters and cause straight to
	 * ForecastingException, which owns how they are stored.
	 */
	public ForecastingSessionException(String incidentID, int logLevel, String[] parameters,
			Throwable cause)
	{
		super(incidentID, logLevel, parameters, cause);
	}

	/**
	 * Wraps a cause only, with no incident ID, log level or parameters.
	 */
	public ForecastingSessionException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Same as the four-argument constructor, but without a cause.
	 */
	public ForecastingSessionException(String incidentID, int logLevel, String[] parameters)
	{
		super(incidentID, logLevel, parameters);
	}

	/**
	 * Constructs a new ForecastingSessionException instance.
	 */
	public ForecastingSessionException()
	{

	}

	/**
	 * Constructs a new ForecastingSessionException instance given another ForecastingException
	 * 
	 * @param exception
	 */
	public ForecastingSessionException(ForecastingException exception)
	{
		// ForecastingSession methods declare ForecastingSessionException, while
		// requireCapabilities declares the wider ForecastingException. This constructor lets a
		// ForecastingException be rethrown under the narrower type.
		super(exception);
	}

}
