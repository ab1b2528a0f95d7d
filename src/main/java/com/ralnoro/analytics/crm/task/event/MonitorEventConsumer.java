package com.ralnoro.analytics.crm.task.event;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Receives pushed monitor events. Returning false from audit, or throwing from audit or from
 * receiveEvent during normal delivery, gets the consumer unregistered.
 */
public interface MonitorEventConsumer 
{
    public SID getSID();
    public void receiveEvent(MonitorEvent event) throws ApplicationException;
    public boolean audit() throws ApplicationException;
}
