/*
 * Adds to a runtime flow definition a subflow call node that invokes the add staged treatments
 * event. The node passes seven process variables to the event under the callee names it expects:
 * four staging codes and the subject table, plus three treatment tables. doMainRunTimeCalls builds
 * the node, appends it to the flow and returns it as the head node for the caller to link. The
 * static helpers resolve the flow reference for the fixed flow name returned by getFlowName.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Builds the Add Staged Treatments subflow call node, which passes the staged
 * treatment variables to the add staged treatments event.
 */
public class AddStagedTreatmentsSubflow implements
		RunTimeGenerationInterface {
	// Reference to the logger
	private static final Log log = LoggingService.getInstance().getLog(
			AddStagedTreatmentsSubflow.class);

	/** Associated audience. */
	private final AudienceDO audience;

	/** Inbound node to which this subflow corresponds. */
	private final AddStagedTreatmentsNode astNode;

	/** Shared inbound flow cell node. */
	private final IBCellNode cellNode;

	/**
	 * Initialize the instance.
	 * 
	 * @param audience Audience associated with action.
	 * @param cell Current IBCellNode
	 * @param astNode Add staged treatments node
	 */
	public AddStagedTreatmentsSubflow(final AudienceDO audience,final IBCellNode cell,
			final AddStagedTreatmentsNode astNode) {
		// The fields are stored as given; null checks happen only when the node is generated.
		this.audience = audience;
		this.astNode = astNode;		
		this.cellNode = cell; 
	}

	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {
		// This node reports no referenced variables and returns null rather than an empty list, so
		// callers must check for null.
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ForwardingNodeType doMainRunTimeCalls(
			final FlowDefinition rtFlow, final ObjectFactory factory)
			throws ApplicationException, JAXBException {
		ForwardingNodeType headNode = null;

		// With no audience or no node, the flow is left unchanged and null is returned. When both
		// are set, cellNode must be non-null as well, since it supplies the node name and display
		// name.
		if ((this.audience != null) && this.astNode != null) {
			final SubFlowCallNodeType stagingNode = factory
					.createSubFlowCallNodeType();

			// The node name joins the cell's next runtime node name and this node's ID with an
			// underscore; for example, a next name of N3 and a node ID of 7 give N3_7.
			stagingNode.setName(cellNode.getNextAvailableRunTimeNodeName() + "_" + astNode.getNodeID());
			stagingNode.setDisplayName(cellNode.getName());
			stagingNode.setDescription("Call staging flow");
			stagingNode.setEventName("_SAS_ADD_STAGED_TREATMENTS_EVENT");
			ProcessVariableToEventVariableMapType mapping = null;
			// Add the staged treatment attribute mappings
			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_STAGED_BUSINESS_CONTEXT_CODE");
			mapping.setCallee("BUSINESS_CONTEXT_CODE");
			stagingNode.getRequestMappings().add(mapping);
			
			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_STAGED_SUBJECT_ID_CODE");
			mapping.setCallee("SUBJECT_ID_CODE");
			stagingNode.getRequestMappings().add(mapping);
			
			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_ADD_STAGED_SUBJECT_TABLE");
			mapping.setCallee("SUBJECT_TABLE");
			stagingNode.getRequestMappings().add(mapping);
			
			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_STAGED_CHANNEL_CODE");
			mapping.setCallee("CHANNEL_CODE");
			stagingNode.getRequestMappings().add(mapping);
		
			// Staged treatment variable mappings
			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_TREATMENTS");
			mapping.setCallee("TREATMENTS_TABLE");
			stagingNode.getRequestMappings().add(mapping);

			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_TREATMENTS_CUSTOM_UDFS");
			mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
			stagingNode.getRequestMappings().add(mapping);

			mapping = factory.createProcessVariableToEventVariableMapType();
			mapping.setCaller("_TREATMENTS_CUSTOM_UDF_LISTS");
			mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
			stagingNode.getRequestMappings().add(mapping);

			// Appending to the flow registers the node, and returning it lets the caller wire it
			// in as the head of this step.
			rtFlow.getSubFlowCallNodes().add(stagingNode);
			headNode = stagingNode;
		}
		return headNode;
	}

	/**
	 * Resolves the reference through the web application context's decision services provider,
	 * keyed by the fixed name below, so the reference always follows getFlowName.
	 */
	public static FlowReference getFlowReference(SID sid) throws ApplicationException {
		DecisionServicesAssetProvider dsAssetProvider = WebAppContext.getDecisionServicesAssetProvider();
		return dsAssetProvider.getFlowReference(sid, getFlowName());
	}

	/**
	 * The name of the flow that adds the staged treatments.
	 */
	public static String getFlowName() {
		return "_SAS_ADD_STAGED_TREATMENTS_WS_FLOW";
	}
}
