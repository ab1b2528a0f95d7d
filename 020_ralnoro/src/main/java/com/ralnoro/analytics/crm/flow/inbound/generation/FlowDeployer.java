/*
 * Stores and removes flow definitions in the design-time store from RDMDesignTimeFactory, always
 * keyed by the SID given at construction. deploy writes a flow under that SID. undeploy removes a
 * named flow only when getFlow finds it. The log is created on first use and then cached.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

public class FlowDeployer {
    private Log logger = null;
    private final SID sid;
    
    public FlowDeployer(SID sid) {
       this.sid = sid;        
    }

   public void deploy(FlowDefinition flow) throws ApplicationException {
      // A null flow is rejected before the store is fetched, so nothing is written.
      if (flow == null)
         throw new IllegalStateException("No runtime flow specified.");
      
      RDMDesignTime designServer = RDMDesignTimeFactory.getInstance();
      designServer.put(sid, flow);
   }
    public void undeploy(String name) throws ApplicationException {
        if (name == null)
           throw new IllegalStateException("No name specified.");
        
        RDMDesignTime designServer = RDMDesignTimeFactory.getInstance();
        
        // An unknown name is a no-op rather than a failed removal.
        if (designServer.getFlow(sid, name) != null)
            designServer.removeFlow(sid, name);
     }
    

    private Log getLog(){
        // If the logging service returns null, the field stays null and the lookup is tried again
        // on the next call.
        if (logger == null){
            logger = LoggingService.getInstance().getLog(sid, this.getClass().getName() );
        }
        return logger;
    }
    
    private boolean isDebug(){
        // With no log available, debug is treated as off.
        if (getLog() == null)
            return false;
       
        return getLog().isDebugEnabled();
    }
}
