/*
 * Error handler that writes each added error's exception to a logger it is given, then hands the
 * error to the base handler to be recorded.
 */
package com.ralnoro.bidata.error;

import org.apache.log4j.Logger;

public class LoggingDataErrorHandler extends DataErrorHandler
{
    //
    // Private members
    //
    private Logger _logger;

    public LoggingDataErrorHandler(Logger logger)
    {
        super();

        // This logger is separate from the base handler's, which super() sets to its class-wide
        // default; the base still logs the errors it records.
        _logger = logger;
    }

    public void addError(DataError error)
    {
        if (_logger != null && error != null)
        {
            switch (error.getErrorLevel())
            {
            case Warn:
                _logger.warn(error.getException());
                break;
            case Severe:
                _logger.error(error.getException());
                break;
            default:
                _logger.error(error.getException());
                break;
            }
        }

        // The logging above happens first, so repeated errors and those past the base handler's
        // cap still reach this logger.
        super.addError(error);
    }
}
