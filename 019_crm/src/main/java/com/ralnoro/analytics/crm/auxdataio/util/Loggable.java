package com.ralnoro.analytics.crm.auxdataio.util;

/*@class.begin
*****************************   Loggable   *****************************
A class to implement logging

Responsible For:
Make logging and tracing accessible
    @class.end*/

public class Loggable implements LoggableInterface
{
    
    private Log _log   = null;

    /**
     * Set the log for the object.
     */
    public void setLog(Log log) {
      _log = log;
    }
    
    /**
     * Return a log for this object. If there is no valid assigned log then a log will be created.
     */
    public Log getLog() {
        // A null log, or one whose status is not LOGGING_OK, is replaced. newInstance may return
        // null, so a later call tries again.
        if (!Log.validate(_log)) {
          // create a log:
            _log = Log.newInstance(this);
        }

        return _log;
    }
}
