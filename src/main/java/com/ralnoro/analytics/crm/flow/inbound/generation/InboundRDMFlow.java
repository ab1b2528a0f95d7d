package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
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
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * This class bundles the code to generate a run time flow from an IBFlow.
 * The purpose of this class is to describe an RTDM flow.
 * 
 *
 */

public class InboundRDMFlow implements RDMFlowGenerator {

	private final IBFlow flow;
	private final SID sid;

	/** Log for this class; it caches the result of the getLog call. */
	private Log logger = null;

	public InboundRDMFlow(IBFlow flow, SID sid) {
		this.flow = flow;
		this.sid = sid;
	}

	/**
	 * The runtime flow is what is deployed to the runtime; a set of XML
	 * files that are used to represent the flow.
	 * 
	 * @return the run time flow
	 * @throws ApplicationException
	 */
	@Override
	public FlowDefinition generate(boolean testing) throws ApplicationException {
		try {
			FlowDO flowBrief = flow.getFlowDOBrief();

			// A factory to create the various bits and pieces of a runtime flow
			// we delegate this to another class.
			ObjectFactory factory = new ObjectFactory();
			FlowFactory flows = new FlowFactory(factory, getLog());
			
			// Generate the name of the run time flow
			FlowName flowName = getFlowNameObject();
			EventDataDO event = null;
			
			String flowId = flowName.Id(false);
			
			// Get the event (test event or otherwise)
			if (flow.getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				if (testing) {
					// Test flows...
					event = flow.getArbitrationEventForTesting();
				} else {
					// Real flows...
					event = flow.getStartNode().getArbitrationEvent();
				}
			} else {
				event = flow.getEvent();
			}
			
			// Every branch above must yield a non-null event, or this throws NullPointerException.
			String eventName = event.getPhysicalName();
				
			// The version is the reporting version plus the next deployment number. For example,
			// reporting version 3 and marked-for-deployment 4 give "3.5". This dereferences the
			// campaign directly, so generated flows need one.
			FlowDefinition runtimeFlow = flows.createEmpty(
					flowId,
					flowName.name(), flowName.description(), eventName,
					flowBrief.getLastModDate(),
					Integer.toString(flow.getCampaignDO().getCurrentReportingVersionNumber()) + "." + Integer.toString(flow.getMarkedForDeploymentVersion() + 1));
			
			
			// Fix up all the nodes in the flow first
			Collection allNodes = flow.getNodeReferenceList();
			
			// Default management nodes, even if not in use
			allNodes.add(new StandardReply(flow));
			allNodes.add(new ErrorReply(flow));
			
			// Create all the required nodes and transitions
			Iterator nodes = allNodes.iterator();
			List globalVariables = flow.getGlobalVariables();
			
			while (nodes.hasNext()) {
				// Every element, including the two replies added above, must be an IBNode or the
				// cast fails.
				IBNode node = (IBNode) nodes.next();
				
				// Cell nodes must learn the testing mode before they contribute their runtime
				// parts.
				if (node instanceof IBCellNode) {
					((IBCellNode) node).generateTestingFlow(testing);
				}
				
				node.contributeToRunTime(runtimeFlow, factory, globalVariables);
			}
			
			// Add the history posting/capturing nodes when Obsidian is enabled
			if (ObsidianHelper.isEnabled()) {
				// This runs after every node has contributed, so it sees the complete runtime
				// flow.
				ObsidianGenerator obsidian = new ObsidianGenerator(flow);
				obsidian.contributeToFlow(runtimeFlow);
			}		

			return runtimeFlow;
		} catch (JAXBException e) {
			getLog().error(e.getMessage() + Arrays.toString(e.getStackTrace()));
			// JAXB failures are logged with their stack and rethrown as ApplicationException, the
			// only checked type callers see.
			throw new ApplicationException("Problem creating run time flow.", e);
		}
	}
	
	/**
	 * This uses the same Id(false) call as generate, so it matches the id given to the generated
	 * flow.
	 */
	public String getRunTimeFlowId() throws ApplicationException {
		FlowName flowName = getFlowNameObject();		
		String flowId = flowName.Id(false);
		return flowId;
	}
	
	private FlowName getFlowNameObject() throws ApplicationException {	
		// This uses the IBFlow's own SID rather than the sid passed to the constructor.
		String businessContextName = MASessionHelper.getMASession(flow.getSID()).getBusinessContext().getName();
		FlowDO flowBrief = flow.getFlowDOBrief();	
		String version = null;
		
		// A flow may have no campaign; the version is left null then.
		if(flow.getCampaignDO() != null){ 
			version = Integer.toString(flow.getCampaignDO().getCurrentReportingVersionNumber());
		}			
		
		FlowName flowName = new FlowName(flow.getId(),
				flow.getName(), version,
				flow.getDescription(), flowBrief.getFolderDO(), businessContextName);
		
		return flowName;
	}
	
	private Log getLog() {
		if (logger == null) {
			logger = LoggingService.getInstance().getLog(sid,
					this.getClass().getName());
		}
		return logger;
	}

}
