/*
 * Hooks the monitor-event manager into the periodic audit system. A single instance is registered
 * with AuditManager, and each one-minute audit calls MonitorEventManager.audit() to prune
 * consumers and stale events.
 */
package com.ralnoro.analytics.crm.task.event;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class AuditMonitoredEvents extends AuditorBase  
{
    private static AuditMonitoredEvents _instance = null;
    
    /**
     * Synchronized, with a null check, so repeated calls register only one auditor.
     */
    public static synchronized void register()
    {
        if ( null == _instance )
        {
            _instance = new AuditMonitoredEvents();
            AuditManager.registerAuditor(_instance);
        }
    }
        
    
    public String getDescription() { return "Audit Event Monitor References"; };
    public void runAudit() throws ApplicationException 
    { 
        MonitorEventManager.getInstance().audit();  // will remove events of expired sessions and consumers that have outlived their use
    }   
    public Auditor.AuditInterval getAuditInterval() { return Auditor.AuditInterval.ONE_MINUTE; }

    

}
