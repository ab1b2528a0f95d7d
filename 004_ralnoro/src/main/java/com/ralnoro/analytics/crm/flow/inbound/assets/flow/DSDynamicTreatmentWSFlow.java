/*
 * Generates and deploys a decision flow that hands the treatments in TREATMENTS_TABLE to a web
 * service operation. The flow's nodes run in the order start, code, activity call, reply. The code
 * node's script copies table columns into array process variables and builds 1-based sequence
 * numbers. It also appends statements from DynamicReportingCellCode into the same DO block. The
 * activity node then passes those arrays, plus the record-history flag and a delimiter, as input
 * elements of the request. Process variables are gathered in one list while nodes are built and
 * registered on the flow at the end; setActivity must be called before buildFlow runs.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSDynamicTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.DynamicReportingCellCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentTrackingCodeArrayVariable;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.GV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

public class DSDynamicTreatmentWSFlow extends DSFlowAsset {

	/**
	 * Used both as the flow's name and as its physical name, so the repository lookups in
	 * DSFlowAsset find the flow by this value.
	 */
	public static final String DS_DYNAMIC_TREATMENT_FLOW_NAME = "_SAS_DYNAMIC_TREATMENT_WS_FLOW";

	/**
	 * Names the service, port and operation the activity call invokes; it must match an operation
	 * exposed by the activity given to setActivity.
	 */
	private static final String DYNAMIC_TREATMENT_METHOD_NAME = "{ch.webservices.ccs.crm.analytics.ralnoro.com}CHUpdateService/CHUpdateInterfaceSoap11/getCHTreatmentHashValuesForOfferArbitration";
	
	private static final String ARB_CH_BASE                  = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:" ;   
	
	/**
	 * Each parameter string declares the ns1 namespace and then a path to one child element of the
	 * request, which is the target of one input mapping below.
	 */
	private static final String ARB_CH_MASTER_PACKAGE_SK_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:packageSK";
	private static final String ARB_CH_TRACKING_PARAM          = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:responseTrackingCode";
	private static final String ARB_CH_TREAT_SK_PARAM          = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:treatmentSK";
	private static final String ARB_CH_TREAT_TRACK_PARAM       = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:treatmentTrackingCode";
	private static final String ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:contributingCellPackageSK";
	private static final String ARB_CH_SEQUENCE_NUMBERS_PARAM     = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:sequenceNumber";
	private static final String ARB_CH_TREAT_CHAR_UDF_PARAM    = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:charUDFNameValue";
	
	private static final String ARB_CH_TREAT_NUMERIC_UDF_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:numUDFNameValue";
	private static final String ARB_CH_TREAT_DATE_UDF_PARAM   = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:dateUDFNameValue";
	
	private static final String ARB_CH_UDF_SEPARATOR          = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:udfSeparator";
	private static final String ARB_CH_RECORD_HISTORY = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:recordHistory";
	
	/**
	 * Process variable name that is both the callee of the global-variable mapping and the source
	 * of the recordHistory input mapping, so these must agree.
	 */
	private static final String RECORD_HISTORY = "RECORD_HISTORY";

	/**
	 * Stays null until setActivity is called; buildFlow dereferences it when it builds the
	 * activity node.
	 */
	private DecisionServicesWSActivity activity = null; 


	public void setActivity(DecisionServicesWSActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds a new FlowDefinition on each call; DSFlowAsset.deploy validates it and puts it only
	 * when validation reports no problems.
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		ObjectFactory factory = new ObjectFactory();
		// Create the flow level and descriptor level placeholders
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_DYNAMIC_TREATMENT_FLOW_NAME);
		flow.setDescription(CmResources.getResource("dynamictreatment.flowws.description.txt"));

		DSDynamicTreatmentEvent event = new DSDynamicTreatmentEvent();
		event.setupEventOnFlow(flow);

		// Create the starting node
		ForwardingNodeType startNode = factory.createForwardingNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		// Each later transitions.to call adds the next node after the start node, so the calls
		// must follow the order in which the nodes should run.
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);
		
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		
		// Add RECORD_HISTORY as a process variable
		ProcessVariable prepareOnly = new ProcessVariable(RECORD_HISTORY, "Indicates whether history should be updated, or only validated.", 2);
		processVariables.add(prepareOnly);
		
		// Hook up the rdm control global variable _SAS_RECORD_HISTORY to the process variable RECORD_HISTORY
		// Used to indicate treatments to be accepted, not just prepared
		GV2PVMapType mapping = factory.createGV2PVMapType();
		mapping.setCaller("_SAS_RECORD_HISTORY");
		mapping.setCallee(RECORD_HISTORY);
		// Links the caller's _SAS_RECORD_HISTORY global variable to the RECORD_HISTORY process
		// variable, so the service call receives the caller's value.
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);
		
		// Hook up the rdm control global variable map _SAS_CCS_VALUE_SEPARATOR to process variable map _SAS_CCS_VALUE_SEPARATOR
		// Used to set custom field list separator
		ProcessVariable separator = new ProcessVariable("_SAS_CCS_VALUE_SEPARATOR", "Separator for list type custom details", 1);
		processVariables.add(separator);
		mapping = factory.createGV2PVMapType();
		mapping.setCaller("_SAS_CCS_VALUE_SEPARATOR");
		mapping.setCallee("_SAS_CCS_VALUE_SEPARATOR");
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);

		
		// Create the code for converting the temp tables to arrays
		CodeNodeType codeNode = factory.createCodeNodeType();
		codeNode.setName("code");
		flow.getCodeNodes().add(codeNode);

		StringBuilder builder = new StringBuilder();
		// The whole script is one DO ... END block; Idx2 is the loop counter for the
		// sequence-number loop further down.
		builder.append("DO;\n");
		builder.append("Int Idx2;\n");
		
		ProcessVariable skList = new ProcessVariable("_REPLY_TREAT_SK_ARRAY", "",6);
		processVariables.add(skList);
		// The ProcessVariable object itself is appended, so the generated text depends on its
		// string form, while the column name is quoted as a string literal.
		builder.append(skList).append(" = TableColumnDataGet(")
		.append("TREATMENTS_TABLE").append(", '").append("TREATMENT_SK").append("');\n");
		
		// The shared tracking-code variable is registered here, and the literal name on the next
		// line must match that instance's name.
		processVariables.add(TreatmentTrackingCodeArrayVariable.instance());
		builder.append("_REPLY_TREAT_TRACKINGCODE_ARRAY").append(" = TableColumnDataGet(")
		.append("TREATMENTS_TABLE").append(", '").append("TREATMENT_TRACKING_CODE").append("');\n");
		
		ProcessVariable treatContribCellPackageSkList = new ProcessVariable("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", "",6);
		processVariables.add(treatContribCellPackageSkList);
		builder.append(treatContribCellPackageSkList).append(" = TableColumnDataGet(")
		.append("TREATMENTS_TABLE").append(", '").append("TREATMENT_CONTRIB_CELL_PACKAGE_SK").append("');\n");
		
		// Sequence numbers 1..n, one per treatment row
		ProcessVariable treatSequenceNumList = new ProcessVariable("_REPLY_TREAT_SEQ_NUMBER_ARRAY", "",6);
		processVariables.add(treatSequenceNumList);
		// The array starts empty and gets one string per row; with three rows it ends as "1", "2",
		// "3", and with no rows it stays empty.
		builder.append(treatSequenceNumList + "= { };\n");
		builder.append("DO Idx2=1 TO TableRowCount(").append("TREATMENTS_TABLE").append(");\n");
		builder.append("ArrayAdd(").append("_REPLY_TREAT_SEQ_NUMBER_ARRAY").append(", TOSTRING(Idx2) );\n");
		builder.append("END;\n");
		
		CodeGenerator dynamicUDFCode = new DynamicReportingCellCode();
		// The generator writes its statements into the same builder, so this must run before the
		// closing END is appended; the variables it returns join the list that is registered at
		// the end.
		processVariables.addAll(dynamicUDFCode.createCode(builder));
		
		builder.append("END;\n");
		
		// The finished script is stored as text on the code node, so errors in it only appear when
		// the flow is validated or run.
		codeNode.setExpression(builder.toString());
		transitions.to(codeNode);

		// Add activity method calls
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("activityCall");
		// Throws NullPointerException if setActivity was not called first.
		activityNode.setActivityName(activity.getPhysicalName());
		activityNode.setActivityMethodName(DYNAMIC_TREATMENT_METHOD_NAME);
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		// In each mapping, the left value is the process variable read and the right value is the
		// request element it fills.
		inputMappings.add(new ActivityMapping("PACKAGE_SURROGATE_KEY", ARB_CH_MASTER_PACKAGE_SK_PARAM));
		inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", ARB_CH_TRACKING_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_SK_ARRAY", ARB_CH_TREAT_SK_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_TRACKINGCODE_ARRAY", ARB_CH_TREAT_TRACK_PARAM));
		
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_SEQ_NUMBER_ARRAY", ARB_CH_SEQUENCE_NUMBERS_PARAM));
		
		//UDF arrays
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_CHAR_UDF_ARRAY", ARB_CH_TREAT_CHAR_UDF_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_NUMERIC_UDF_ARRAY", ARB_CH_TREAT_NUMERIC_UDF_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_DATE_UDF_ARRAY", ARB_CH_TREAT_DATE_UDF_PARAM));
		//Custom treatment export delimiter
		inputMappings.add(new ActivityMapping("TREATMENT_EXPORT_DELIMITER", ARB_CH_UDF_SEPARATOR));
		// Sends the value that came from _SAS_RECORD_HISTORY through the global-variable mapping
		// above.
		inputMappings.add(new ActivityMapping(RECORD_HISTORY, ARB_CH_RECORD_HISTORY));
		
		
		for (ActivityMapping actMapping : inputMappings) {
			// Every mapping is applied in the INPUT direction, so nothing from the service reply
			// is copied back into process variables.
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}
		
		flow.getActivityMethodCallNodes().add(activityNode);
		transitions.to(activityNode);

		// Final node is the reply node
		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		flow.getReplyNodes().add(replyNode);
		transitions.to(replyNode);

		// Register all of the process variables with the flow
		for (ProcessVariable variable : processVariables) {
			// Registration runs after every generator has added its variables, including those
			// returned by DynamicReportingCellCode.
			variable.register(flow, factory);
		}

		return flow;
	}

	/**
	 * The base class uses this name for repository lookups, deployment and log messages.
	 */
	@Override
	public String getPhysicalName() {
		return DS_DYNAMIC_TREATMENT_FLOW_NAME;
	}

}
