/*
 * Collects task monitor events for one logged-in session and hands them to the debug page as JSON.
 * The event manager pushes events in through receiveEvent, and they wait in a queue until toJSON
 * drains them. Each toJSON call also records activity, so audit reports the monitor as live while
 * the session still exists and it is polled within five minutes.
 */
package com.ralnoro.analytics.crm.webservices.dpdebug;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.event.MonitorEvent;
import com.ralnoro.analytics.crm.task.event.MonitorEventConsumer;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TaskExecutionMonitor implements MonitorEventConsumer
{
    final SID _sid;
    /**
     * Guards register and unregister so repeated calls make at most one manager call per state
     * change.
     */
    final AtomicBoolean _registered = new AtomicBoolean(false);
    final java.util.concurrent.BlockingQueue<MonitorEvent> _events = 
        new java.util.concurrent.LinkedBlockingQueue<MonitorEvent>();
    private AtomicLong _lastActivityRecorded = new AtomicLong(System.currentTimeMillis());
    private final long TIME_TO_DECLARE_MONITOR_DEAD = 1000*60*5;  // 5 minutes

    public TaskExecutionMonitor(SID sid)
    {
        _sid = sid;
    }

    public com.ralnoro.analytics.crm.security.client.SID getSID()
    {
        return _sid;
    }

    public void register()
    {
        if (_registered.compareAndSet(false,true))
        {
            // A failure while registering is ignored, but the flag stays true, so a later register
            // call does nothing until unregister runs.
            try
            {
                MonitorEventManager.getInstance().registerMonitorEventConsumer(this);
            }
            catch (Throwable t) {}
        }
    }
    
    public void unregister()
    {
        if (_registered.compareAndSet(true,false))
        {
            try
            {
                MonitorEventManager.getInstance().unregisterMonitorEventProducer(this);
            }
            catch (Throwable t) {}
        }
    }
    
    public void receiveEvent(MonitorEvent event)
        throws ApplicationException
    {
        // The queue is unbounded. Events pile up until toJSON drains them.
        _events.add(event);
    }

    /**
     * Returns false when the session lookup returns null or throws, or when more than 300000 ms (5
     * minutes) have passed since the last toJSON call.
     */
    public boolean audit()
        throws ApplicationException
    {
        try
        {
            MASessionInterface iface = MASessionHelper.getMASession(_sid);
            return (null != iface) && 
                TIME_TO_DECLARE_MONITOR_DEAD > (System.currentTimeMillis()-_lastActivityRecorded.get());
        }
        catch (Throwable t)
        {
            return false;
        }
    }
    
    private void touch()
    {
        _lastActivityRecorded.set(System.currentTimeMillis());
    }

    public String toJSON()
    {
        StringBuilder b = new StringBuilder(1024*10);
        b.append("{ \"events\" : [ ");
        MonitorEvent event = _events.poll();
        boolean first = true;
        int i = 0;
        while (null != event)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                b.append(',');
            }
            event.toJSON(b);
            // Stops after 1000 events. Any remaining events stay queued for the next call. For
            // example, with 1500 queued events this call returns 1000 and the next call returns
            // 500.
            if (++i < 1000)
            {
                event = _events.poll();
            }
            else
            {
                event = null;
            }
        }
        b.append("] }\n");
        String rv = b.toString();
        // Records activity only after the reply is built, which is what keeps audit returning true
        // for a page that keeps polling.
        touch();
        return rv;
    }
}
