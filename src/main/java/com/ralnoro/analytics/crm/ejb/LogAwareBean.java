/*
 * Gives subclasses loggers from one shared logging service, named after their runtime class,
 * either plain or tied to a session.
 */
package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Base class for beans that need to log events
 */
public abstract class LogAwareBean {

    private final LoggingService _loggingService;

    private final String _className;

    protected LogAwareBean() {
        _loggingService = LoggingService.getInstance();
        // Runtime class, so each concrete subclass logs under its own name.
        _className = this.getClass().getName();
    }

    protected Log getLog(SID sid) {
        return _loggingService.getLog(sid, _className);
    }

    protected Log getLog() {
        return _loggingService.getLog(_className);
    }
}
