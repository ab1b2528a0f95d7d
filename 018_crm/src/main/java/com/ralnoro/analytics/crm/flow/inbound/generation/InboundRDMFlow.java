package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.inbound.ErrorReply;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.StandardReply;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InputVariableHash;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Wraps a flow which is created from an inbound event that will result in a run time inbound flow.
 */
public class InboundRDMFlow
      implements RDMFlowGenerator
{
   private final IBFlow flow;
   private final SID sid;
   private Log logger = null;

   /**
    * Constructor stores the flow to generate the RDM version from.
    *
    * @param flow The inbound flow.
    * @param sid The security context.
    */
   public InboundRDMFlow(IBFlow flow, SID sid)
   {
      this.flow = flow;
      this.sid = sid;
   }

   /**
    * Generates the RDM 'FlowDefinition' object out of this object.
    *
    * @return The valid RDM Flow object.
    * @throws ApplicationException Any problems converting this flow's elements into their
    *       corresponding RDM Flow Elements.
    */
   public FlowDefinition generate() throws ApplicationException
   {
      // Production Id: no test prefix and no underscore, so the empty prependName is ignored.
      return doGeneration(false,"");
   }

   public FlowDefinition generateForTesting(String prependName) throws ApplicationException
   {
      return doGeneration(true,prependName);
   }

   private FlowDefinition doGeneration(boolean test, String prependName)throws ApplicationException
   {
      try {
         // The business context comes from the session of the flow's own SID, not the sid held by
         // this object.
         String businessContextName = MASessionHelper.getMASession(flow.getSID()).getBusinessContext().getName();
         FlowDO flowBrief = this.flow.getFlowDOBrief();
         ObjectFactory factory = new ObjectFactory();
         FlowFactory flows = new FlowFactory(factory, this.getLog());
         FlowName flowName = new FlowName(this.flow.getId(), this.flow.getName(), this.flow.getDescription(),
               flowBrief.getFolderDO(), businessContextName);

         // if a decision treatment campaign, then use arbitration event.
         EventDataDO event = null;
         // Test prefixing happens before the hash is appended, giving for example _T1_abc_hash.
         String flowId = flowName.Id(test, prependName);

         // for a decision treatment campaign, also append a hash of the start node input variables to the flow id
         if (this.flow.getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            event = this.flow.getStartNode().getArbitrationEvent();
            flowId = flowId + "_" + new InputVariableHash(this.flow.getId(),
                  this.flow.getStartNodeInputVariables()).generate();
         } else {
            event = this.flow.getEvent();
         }

         // Whichever source supplies the event, it must be non-null here.
         String eventName = event.getPhysicalName();

         FlowDefinition runtimeFlow = flows.createEmpty(flowId, flowName.name(), flowName.description(),
               eventName, flowBrief.getLastModDate());
         Collection allNodes = this.flow.getNodeReferenceList();

         // The reply nodes are added after the flow's own nodes, so they contribute to the runtime
         // flow last.
         allNodes.add(new StandardReply(this.flow));
         allNodes.add(new ErrorReply(this.flow));
         // Have each node register its component in the RDM flow.
         Iterator nodes = allNodes.iterator();
         List globalVariables = this.flow.getGlobalVariables();

         while (nodes.hasNext()) {
            // Every element of the node collection must be an IBNode.
            IBNode node = (IBNode) nodes.next();

            // cell nodes need to know whether the testing version is being generated
            if (node instanceof IBCellNode) {
               ((IBCellNode) node).generateTestingFlow(test);
            }
            node.contributeToRunTime(runtimeFlow, factory, globalVariables);
         }
         return runtimeFlow;
      } catch (JAXBException e) {
         // Only JAXB failures are wrapped; other runtime exceptions propagate unchanged.
         this.getLog().error(e.getMessage() + e.getStackTrace());
         throw new ApplicationException("Problem creating run time flow.", e);
      }
   }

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
