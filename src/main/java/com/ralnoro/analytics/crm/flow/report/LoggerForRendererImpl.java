/*
 * Adapts the application's Log to the renderer's LoggerForRenderer interface, passing each error,
 * warn, info and debug call unchanged to the wrapped Log.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.ci.services.common.report.render.LoggerForRenderer;

/**
 * Implementation for the renderer's logger.
 */
public class LoggerForRendererImpl implements LoggerForRenderer
{

    private Log _logger;

    public LoggerForRendererImpl(Log log)
    {
        _logger = log;
    }

    public void error(Object message, Throwable cause)
    {
        _logger.error(message, cause);
    }

    public void warn(Object message)
    {
        _logger.warn(message);
    }

    public void info(Object message)
    {
        _logger.info(message);
    }

    public void debug(Object message)
    {
        _logger.debug(message);
    }

}
