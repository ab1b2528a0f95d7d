package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

/**
 * As a result of this class's operations, either a single runtime flow will be created (or saved over) or a flow with a
 * specified name will be removed.
 */
public class FlowDeployer
{
   private final SID sid;
   private final String designServerLocation;
   private Log logger = null;

   /**
    * Constructor stores the design server location and the security context.
    *
    * @param designServerLocation The location of the design server.
    * @param sid The security context.
    */
   public FlowDeployer(String designServerLocation, SID sid)
   {
      this.sid = sid;
      this.designServerLocation = designServerLocation;
   }

   /**
    * Deploys a flow to Real Time Decision Manager's design server.
    *
    * @param flow The run time flow that will be deployed.
    * @throws ApplicationException Thrown if any problem occurs persisting the flow.
    * @throws IllegalStateException Thrown if a null flow was given.
    */
   public void deploy(FlowDefinition flow) throws ApplicationException
   {
      // A null flow is rejected with an unchecked exception, not ApplicationException.
      if (flow == null) {
         throw new IllegalStateException("No runtime flow specified.");
      }

      // The design server handle is looked up on every call from the stored location rather than
      // kept.
      RDMDesignTime designServer = RDMDesignTimeFactory.getInstance(this.designServerLocation);
      designServer.put(sid, flow);
   }

   /**
    * Removes the flow with the given name from RDM's repository, if it exists.
    *
    * @param name The unique name of the runtime flow.
    * @throws ApplicationException Thrown if any problems occur while removing the flow.
    * @throws IllegalStateException Thrown if the name is null.
    */
   public void undeploy(String name) throws ApplicationException
   {
      if (name == null) {
         throw new IllegalStateException("No name specified.");
      }

      RDMDesignTime designServer = RDMDesignTimeFactory.getInstance(this.designServerLocation);

      // Checked first so that undeploying a name that is not present is a silent no-op instead of
      // a removeFlow call.
      if (designServer.getFlow(sid, name) != null) {
         designServer.removeFlow(sid, name);
      }
   }

   /**
    * Created lazily on first use and reused afterwards.
    */
   private Log getLog()
   {
      if (this.logger == null) {
         this.logger = LoggingService.getInstance().getLog(this.sid, this.getClass().getName());
      }
      return this.logger;
   }

   private boolean isDebug()
   {
      if (getLog() == null) {
         return false;
      } else {
         return getLog().isDebugEnabled();
      }
   }
}
