package com.ralnoro.analytics.forecasting;

/**
 * Exception raised when an error occurs relating to a model.
 */
public class ForecastingModelException extends ForecastingException
{
    /**
     *
     * @param msg The formatted, java-ready error message
     * @param messageKey The unique ID for this exception (used for localization)
     * @param messageArgs The array of message replacement variables, where {0}
     * 		is the first string, {1} is the second string, etc.
     * @param cause The Throwable object that caused the exception
     */
    public ForecastingModelException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        // ForecastingException takes the message from cause.getMessage() and ignores msg, so cause
        // must not be null.
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastingModelException( Throwable cause )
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
    public ForecastingModelException( String msg, int messageKey, String[] messageArgs )
    {
      super(msg, messageKey, messageArgs);
    }

    /*
     * Default constructor
     */
    public ForecastingModelException() {
      // Leaves messageKey at 0, so getLocalizedMessage() falls back to the plain message, which is
      // null here.
      super();
    }
}
