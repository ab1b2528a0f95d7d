/*
 * Builds a subflow call node that invokes the add staged treatments event, but only when both an
 * audience and an add staged treatments node were given; otherwise doMainRunTimeCalls returns null
 * and adds nothing to the flow. When it does build the node, it names it, maps nine caller
 * variables to callee variables, adds it to the run-time flow's subflow call nodes and returns it
 * as the head node. getFlowReference looks up the called flow by the fixed name from getFlowName
 * through the decision services asset provider.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Generates a subflow call node to the add staged treatments flow when an audience and an add staged
 * treatments node are present. Otherwise nothing is generated.
 * 
 */
public class AddStagedTreatmentsSubflow implements RunTimeGenerationInterface {

	private final AudienceDO audience;
	private final AddStagedTreatmentsNode astNode;
	private final IBCellNode cellNode;
	
	public AddStagedTreatmentsSubflow(AudienceDO audience, IBCellNode cell, AddStagedTreatmentsNode astNode) {
		this.audience = audience;
		this.astNode = astNode;
		this.cellNode = cell;
	}
	
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {
		// Returns null rather than an empty list, so callers must handle null.
		return null;
	}

	@Override
	public ForwardingNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory flowFactory) throws ApplicationException, JAXBException {
		ForwardingNodeType headNode = null;
		// cellNode is not checked here but is dereferenced below, so it must be non-null whenever
		// audience and astNode are both set.
		if(audience != null && astNode != null) { //only if the add staged treatment node exists
			// This is a new subflow being added to the flow currently being generated so this 
			// subflow call node is associated with it
			SubFlowCallNodeType stagingNode = flowFactory.createSubFlowCallNodeType();
			// Joins the cell's next run-time node name and the node ID with an underscore, so a
			// name "Node5" and ID "12" give "Node5_12".
			stagingNode.setName(this.cellNode.getNextAvailableRunTimeNodeName() + "_" + this.astNode.getNodeID()); //appends postfix to help avoid conflicts 
			stagingNode.setDisplayName(this.cellNode.getName());
			stagingNode.setDescription("Call staging flow");
			stagingNode.setEventName("_SAS_ADD_STAGED_TREATMENTS_EVENT");
			//add mapping
			PV2EVMapType mapping = null;
			// A fresh mapping object is created before each caller/callee pair. Reusing one object
			// would leave the request list holding the same entry nine times, all with the last
			// pair's values.
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_STAGED_BUSINESS_CONTEXT_CODE");
			mapping.setCallee("BUSINESS_CONTEXT_CODE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_STAGED_SUBJECT_ID_CODE");
			mapping.setCallee("SUBJECT_ID_CODE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_ADD_STAGED_SUBJECT_TABLE");
			mapping.setCallee("SUBJECT_TABLE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_STAGED_CHANNEL_CODE");
			mapping.setCallee("CHANNEL_CODE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_TREATMENTS");
			mapping.setCallee("TREATMENTS_TABLE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_TREATMENTS_CUSTOM_UDFS");
			mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_TREATMENTS_CUSTOM_UDF_LISTS");
			mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_SAS_REPORTING_LIBREF");
			mapping.setCallee("REPORTING_LIBREF");
			stagingNode.getRequestMappings().add(mapping);
			mapping = flowFactory.createPV2EVMapType();
			mapping.setCaller("_SAS_REPORTING_SCHEMA");
			mapping.setCallee("SCHEMA_NAME");
			stagingNode.getRequestMappings().add(mapping);
			
			// The node is registered in the flow here and also returned, so the caller can link it
			// in as the head of this part of the flow.
			rtFlow.getSubFlowCallNodes().add(stagingNode);
	
			headNode = stagingNode;
		}
		
		return headNode;
	}
	
	
	/**
	 * Resolves the called flow by the name from getFlowName, using the asset provider obtained
	 * from the web application context.
	 */
	public static FlowReference getFlowReference(SID userSession) throws ApplicationException {
		DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
		return assetProvider.getFlowReference(userSession, getFlowName());
	}
	
	public static String getFlowName() {
		return "_SAS_ADD_STAGED_TREATMENTS_GIO_FLOW";
	}
	
}
