package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

/**
 * Samples come only from addResponseTime and addResponseError calls, since runMonitor does
 * nothing.
 */
public class LogonPerformanceMonitor extends PerformanceMonitor
{
    LogonPerformanceMonitor(String name, String description)
    {
        super(name, description);
    }

    public void runMonitor(final MAUser maUser) throws ApplicationException
    {
        // This monitor is driven by events and does not need to be polled.
    }
    
    public String getDescription()
    {
        return _description;
    }
}
