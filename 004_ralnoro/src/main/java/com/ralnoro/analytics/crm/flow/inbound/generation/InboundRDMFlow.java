/*
 * Builds a runtime FlowDefinition from an inbound flow. It first works out the flow's ID and name
 * through FlowName and picks the triggering event, then creates an empty definition. Each flow
 * node, followed by a standard reply node and an error reply node, then adds its own parts to that
 * definition. generate and the two accessors all go through getFlowNameObject, so the runtime ID
 * and display name always come from the same FlowName. The logger is created lazily on first use
 * and then reused.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.inbound.ErrorReply;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.ObsidianHelper;
import com.ralnoro.analytics.crm.flow.inbound.StandardReply;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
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

public class InboundRDMFlow implements RDMFlowGenerator {

    private final IBFlow flow;
    private final SID sid;
    private Log logger = null;

    public InboundRDMFlow(IBFlow flow, SID sid) {
        this.flow = flow;
        this.sid = sid;
    }

    /**
     * The testing flag decides which arbitration event is used, and it is passed to every cell
     * node so they can emit their testing variant.
     */
    public FlowDefinition generate(boolean testing) throws ApplicationException {
        FlowDefinition runtimeFlow;
        try {
            final FlowDO flowBrief = flow.getFlowDOBrief();
            final ObjectFactory factory = new ObjectFactory();
            final FlowFactory flows = new FlowFactory(factory, getLog());
            final FlowName flowName = getFlowNameObject();

            final EventDataDO event;

            final String flowId = flowName.Id(false);
            // Decision treatment campaigns are driven by an arbitration event. In testing that is
            // the flow's testing event; otherwise it is the start node's event. All other campaign
            // types use the flow's own event.
            if(this.flow.getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
                if(testing) {
                    event = this.flow.getArbitrationEventForTesting();
                } else {
                    event = this.flow.getStartNode().getArbitrationEvent();
                }
            } else {
                event = this.flow.getEvent();
            }

            final String eventName = event.getPhysicalName();
            // The version string joins the campaign's current reporting version with the next
            // deployment version. For example, reporting version 3 with marked-for-deployment
            // version 4 gives "3.5".
            runtimeFlow = flows.createEmpty(flowId, flowName.name(), flowName.description(), eventName, flowBrief.getLastModDate(), Integer.toString(flow.getCampaignDO().getCurrentReportingVersionNumber())+ "." + Integer.toString(flow.getMarkedForDeploymentVersion() + 1));

            // All flow nodes plus the standard and error reply nodes
            Collection allNodes = this.flow.getNodeReferenceList();
            // The reply nodes are added to the same collection so that the loop below lets them
            // contribute just like the flow's own nodes.
            allNodes.add(new StandardReply(flow));
            allNodes.add(new ErrorReply(flow));


            Iterator nodes = allNodes.iterator();

            // Reporting process variables are created before any node contributes, and only for
            // campaigns that are not decision treatment campaigns.
            if(!this.flow.getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
                RunTimeHelper helper = new RunTimeHelper();
                helper.createReportingProcessVariables(this.sid, runtimeFlow, factory);
            }
            List globalVariables = this.flow.getGlobalVariables();
            while (nodes.hasNext()) {
                IBNode node = (IBNode) nodes.next();
                // Cell nodes must know the testing flag before contributeToRunTime, because their
                // output depends on it.
                if (node instanceof IBCellNode) {
                    ((IBCellNode)node).generateTestingFlow(testing);
                }

                node.contributeToRunTime(runtimeFlow, factory, globalVariables);
            }

            // The Obsidian contribution runs only after every node has added its parts.
            if(ObsidianHelper.isEnabled()) {
                final ObsidianGenerator obsidian = new ObsidianGenerator(flow);
                obsidian.contributeToFlow(runtimeFlow);
            }
        } catch (JAXBException e) {
            getLog().error(e.getMessage() + e.getStackTrace());
            throw new ApplicationException("Problem creating run time flow.", e);
        }

        return runtimeFlow;
    }

    public String getRunTimeFlowId() throws ApplicationException {
        final FlowName flowName;
        flowName = getFlowNameObject();
        final String flowId = flowName.Id(false);
        return flowId;
    }

    public String getRunTimeFlowDisplayName() throws ApplicationException {
        final FlowName flowName;
        flowName = getFlowNameObject();
        final String flowDisplayName = flowName.name();
        return flowDisplayName;
    }

    /**
     * The business context name comes from the session for the flow's SID. The version stays null
     * when the flow has no campaign.
     */
    private FlowName getFlowNameObject() throws ApplicationException {
        final String businessContextName = MASessionHelper.getMASession(this.flow.getSID()).getBusinessContext().getName();
        final FlowDO flowBrief = this.flow.getFlowDOBrief();
        String version = null;
        if(this.flow.getCampaignDO() != null) {
            version = Integer.toString(this.flow.getCampaignDO().getCurrentReportingVersionNumber());
        }
        final FlowName flowName = new FlowName(flow.getId(), flow.getName(), version, this.flow.getDescription(), flowBrief.getFolderDO(), businessContextName);
        return flowName;
    }

    private Log getLog() {
        if(logger == null) {
            logger = LoggingService.getInstance().getLog(this.sid, getClass().getName());
        }
        return logger;
    }
}
