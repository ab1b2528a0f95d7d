package com.ralnoro.analytics.forecasting;

/**
 * Exception raised when an attempt is made to start a process
 * for which the user has an inadequate license.
 */
public class ForecastingLicenseException extends ForecastingException
{
    /**
     * No constructor sets this. It stays null unless setFailedProduct is called.
     */
    String failedProduct; 
    /**
     *
     * @param msg The formatted, java-ready error message
     * @param messageKey The unique ID for this exception (used for localization)
     * @param messageArgs The array of message replacement variables, where {0}
     * 		is the first string, {1} is the second string, etc.
     * @param cause The Throwable object that caused the exception
     */
    public ForecastingLicenseException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        // ForecastingException takes the message from cause.getMessage() and ignores msg, so cause
        // must not be null.
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastingLicenseException( Throwable cause )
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
    public ForecastingLicenseException( String msg, int messageKey, String[] messageArgs )
    {
      super(msg, messageKey, messageArgs);
    }

    public ForecastingLicenseException() {
      // Leaves messageKey at 0 and failedProduct null.
      super();
    }

    /**
     * @return the name of the failed product(s)
     */
    public String getFailedProduct() {
        return failedProduct;
    }

    /**
     * @param failedProduct The name of a product whose license validation failed
     */
    public void setFailedProduct( String failedProduct ) {
        this.failedProduct = failedProduct;
    }
}
