package com.ralnoro.analytics.forecasting;

/**
 * Exception raised by a ForecastableUnit.
 */
public class ForecastableUnitException extends ForecastingException
{
    /**
     *
     * @param msg The formatted, java-ready error message
     * @param messageKey The unique ID for this exception (used for localization)
     * @param messageArgs The array of message replacement variables, where {0}
     * 		is the first string, {1} is the second string, etc.
     * @param cause The Throwable object that caused the exception
     */
    public ForecastableUnitException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        // ForecastingException takes the message from cause.getMessage() and ignores msg, so cause
        // must not be null.
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastableUnitException( Throwable cause )
    {
        // The message becomes cause.getMessage(). A null cause throws NullPointerException.
        super( cause );
    }

    /**
     *
     * @param msg The formatted, java-ready error message
     * @param messageKey The unique ID for this exception (used for localization)
     * @param messageArgs The array of message replacement variables, where {0}
     * 		is the first string, {1} is the second string, etc.
     */
    public ForecastableUnitException( String msg, int messageKey, String[] messageArgs )
    {
      // msg becomes the exception message. messageKey is used for lookup only when it is greater
      // than zero.
      super(msg, messageKey, messageArgs);
    }

    /**
     * Leaves messageKey at 0, so getLocalizedMessage() does no resource lookup.
     */
    public ForecastableUnitException() {
      super();
    }
}
