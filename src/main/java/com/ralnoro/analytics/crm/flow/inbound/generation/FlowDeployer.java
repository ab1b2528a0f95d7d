/*
 * Publishes runtime flows to the design-time service, and removes them again, under a session id.
 * Deploying puts the whole definition. Undeploying looks the flow up by name and, only if it
 * exists, removes it and deletes the related relationship object built from its name and display
 * name.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.relationship.CIRTDMFlowRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelatableObject;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

public class FlowDeployer 
{
    private final SID sid;
    
    private Log logger = null;
                    
    public FlowDeployer(SID sid) {
        this.sid = sid;
    }

    public void deploy(FlowDefinition flow) throws ApplicationException
    {
        // A null flow fails with IllegalStateException before the service is contacted.
        if (flow == null) {
            throw new IllegalStateException("No runtime flow specified.");
        }
        
        RDMDesignTime designServer = RDMDesignTimeFactory.getInstance();
        
        designServer.put(sid, flow);
    }

    public void undeploy(String name) throws ApplicationException 
    {
        if (name == null) {
            throw new IllegalStateException("No name specified.");
        }
        
        RDMDesignTime designServer = RDMDesignTimeFactory.getInstance();
        FlowDefinition flowDef = designServer.getFlow(sid, name);
        
        // An unknown name does nothing: no flow is removed and no exception is raised.
        if (flowDef != null)
        {
            designServer.removeFlow(sid, name);
        
            // The relationship object is keyed by the flow's name and also takes its display name,
            // so the definition is fetched before removal.
            CIRelatableObjectID roId = new CIRelatableObjectID(name);
            CIRelatableObject ro = new CIRTDMFlowRelatableObject(sid, roId, flowDef.getDisplayName());
            
            ro.delete();
        }
        
    }
 
    /**
     * Creates the log on first use for this sid and class, and caches it.
     */
    private Log getLog() {
        
        if (logger == null) {
            logger = LoggingService.getInstance().getLog(sid, getClass().getName());
        }
        
        return logger;
    }
    
    private boolean isDebug() {
        if (getLog() == null) {
            return false;
        }
        
        return getLog().isDebugEnabled();
    }
}
