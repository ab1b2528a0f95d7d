package com.ralnoro.analytics.forecasting;

/**
 * Exception raised when an attempt is made to access an object that has no
 * underlying metadata to support its need.
 */
public class ForecastingMissingMetadataException extends ForecastingException
{
    /**
     * No constructor sets this. It stays null unless setTable is called.
     */
    String table; 
    /**
     *
     * @param msg The formatted, java-ready error message
     * @param messageKey The unique ID for this exception (used for localization)
     * @param messageArgs The array of message replacement variables, where {0}
     * 		is the first string, {1} is the second string, etc.
     * @param cause The Throwable object that caused the exception
     */
    public ForecastingMissingMetadataException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        // ForecastingException takes the message from cause.getMessage() and ignores msg, so cause
        // must not be null.
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastingMissingMetadataException( Throwable cause )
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
    public ForecastingMissingMetadataException( String msg, int messageKey, String[] messageArgs )
    {
      super(msg, messageKey, messageArgs);
    }

    public ForecastingMissingMetadataException() {
      // Leaves messageKey at 0 and table null.
      super();
    }

    /**
     * @return the name of a metadata table whose open failed
     */
    public String getTable() {
        return table;
    }

    /**
     * @param table The name of a metadata table whose open failed
     */
    public void setTable( String table ) {
        this.table = table;
    }
}
