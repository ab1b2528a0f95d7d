/*
 * Times one uncached load of environment data and records it as a response-time sample, or records
 * the failure as an error sample.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;

public class DAVPerformanceMonitor extends PerformanceMonitor
{
    DAVPerformanceMonitor(String name, String description)
    {
        super(name, description);
    }

    public void runMonitor(final MAUser maUser) throws ApplicationException
    {
        SID sid = maUser.getSessionId();
        StopWatch timer = new StopWatch();
        EnvironmentDataServiceImpl eds = new EnvironmentDataServiceImpl();
        try
        {
            // The elapsed time is read while the watch is still running, so it spans only the
            // uncached load.
            timer.start();
            eds.loadEnvironmentDataNonCached();

            long respTimeMs = timer.getElapsedTime();
            addResponseTime(respTimeMs);
            getLog(sid).debug("runMonitor: DAV Environment data loaded in " + timer);
        }
        catch( Throwable t )
        {
            // Any Throwable is recorded and logged rather than rethrown, so a failed load counts
            // as an error sample and the caller carries on.
            addResponseError( t );
            getLog(sid).error("runMonitor(): Exception occurred loading DAV Environment Data: ", t);
            getLog(sid).debug("runMonitor: DAV Environment data errored in " + timer);
        }
    }
    
    public String getDescription()
    {
        return _description;
    }
}
