/*
 * A monitor with nothing to poll: callers push samples in, as the JMS helper does for each
 * received message. Its synchronized methods serialize concurrent updates to this monitor's hourly
 * and lifetime data.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;

public class EventPerformanceMonitor extends PerformanceMonitor
{
    private static Log _logger = LoggingService.getInstance().getLog(EventPerformanceMonitor.class);

    
    EventPerformanceMonitor(String name, String description)
    {
        super(name, description);
    }

    public void runMonitor(final MAUser maUser) throws ApplicationException
    {
        // This monitor is driven by events and does not need to be polled.
    }
    
    /**
     * Also fed values that are not times, such as the JMS redelivery counter, so that their
     * maximum is tracked.
     */
    public synchronized void processEventResponseTime(long millisecs)
    {
        addResponseTime( millisecs );
    }

    public synchronized void processEventError(Throwable t)
    {
        addResponseError( t );
    }
}
