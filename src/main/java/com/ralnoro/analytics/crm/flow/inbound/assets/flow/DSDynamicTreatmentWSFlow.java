/*
 * Builds a flow definition that reads the treatments table into parallel string arrays inside a
 * code node, sends them with the package, tracking and record-history values to a web service
 * operation, and then replies to the caller. buildFlow creates each node in turn and appends it to
 * a single UnconditionalNodeTransitions chain, so the run order is start, code, web service call,
 * reply. Process variables are collected in a list while the flow is built and are registered on
 * the flow only at the end. setActivity must be called before buildFlow, because buildFlow reads
 * the activity's physical name.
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
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>DSDynamicTreatmentWSFlow</code> is a flow that calls
 * the contact history update web service to determine the treatment
 * hash values for offer arbitration.
 *
 * @see com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity
 * @see com.ralnoro.analytics.crm.flow.inbound.assets.flow.DSDynamicTreatmentDS2Flow
 */
public class DSDynamicTreatmentWSFlow extends DSFlowAsset
{
	/** Name of the flow. */
	public static final String DS_DYNAMIC_TREATMENT_FLOW_NAME = "_SAS_DYNAMIC_TREATMENT_WS_FLOW";

	/**
	 * Fully qualified operation name: the namespace in braces, then the service, the interface and
	 * the operation, separated by slashes.
	 */
	private static final String DYNAMIC_TREATMENT_METHOD_NAME = "{ch.webservices.ccs.crm.analytics.ralnoro.com}CHUpdateService/CHUpdateInterfaceSoap11/getCHTreatmentHashValuesForOfferArbitration";

	/**
	 * Shared prefix of the parameter expressions below: an XQuery namespace declaration followed
	 * by a path into the request's operation element, ending just before the child element name.
	 */
	private static final String ARB_CH_BASE = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:";

	/**
	 * Each parameter constant is the shared prefix plus one child element name, and is used as the
	 * target of an INPUT mapping in buildFlow.
	 */
	private static final String ARB_CH_MASTER_PACKAGE_SK_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:packageSK";

	private static final String ARB_CH_TRACKING_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:responseTrackingCode";

	private static final String ARB_CH_TREAT_SK_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:treatmentSK";

	private static final String ARB_CH_TREAT_TRACK_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:treatmentTrackingCode";

	private static final String ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:contributingCellPackageSK";

	private static final String ARB_CH_SEQUENCE_NUMBERS_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:sequenceNumber";

	private static final String ARB_CH_TREAT_CHAR_UDF_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:charUDFNameValue";

	private static final String ARB_CH_TREAT_NUMERIC_UDF_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:numUDFNameValue";

	private static final String ARB_CH_TREAT_DATE_UDF_PARAM = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:dateUDFNameValue";

	/**
	 * Separator the service applies to the UDF name-value strings; it is fed from the
	 * TREATMENT_EXPORT_DELIMITER process variable.
	 */
	private static final String ARB_CH_UDF_SEPARATOR = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:udfSeparator";

	// record history is passed from the global variable directly, without conversion
	private static final String ARB_CH_RECORD_HISTORY = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:recordHistory";

	/**
	 * Process variable that receives the _SAS_RECORD_HISTORY global variable through the mapping
	 * created in buildFlow.
	 */
	private static final String RECORD_HISTORY = "RECORD_HISTORY";

	/** <code>DecisionServicesWSActivity</code> instance for this flow. */
	private DecisionServicesWSActivity activity = null;

	/**
	 * Decision Services activity to which this flow interfaces.
	 *
	 * @param activity instance of <code>DecisionServicesWSActivity</code>
	 */
	public void setActivity(DecisionServicesWSActivity activity)
	{
		// The stored activity is dereferenced in buildFlow, so a null or unset activity makes
		// buildFlow throw a NullPointerException.
		this.activity = activity;
	}

	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_DYNAMIC_TREATMENT_FLOW_NAME);
		// The description text comes from a resource key, so the flow's visible description is set
		// outside this class.
		flow.setDescription(CmResources.getResource("dynamictreatment.flowws.description.txt"));

		// templatize event
		DSDynamicTreatmentEvent event = new DSDynamicTreatmentEvent();
		event.setupEventOnFlow(flow);

		// entry point
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		// The chain starts at the start node; each later to() call appends the next node, so the
		// order of to() calls is the execution order.
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);

		// create process variables
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		ProcessVariable prepareOnly = new ProcessVariable(RECORD_HISTORY, "Indicates whether history should be updated, or only validated.", 2);
		processVariables.add(prepareOnly);

		//
		// connect RECORD_HISTORY to global variable for conditional processing
		//
		GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
		mapping.setCaller("_SAS_RECORD_HISTORY");
		mapping.setCallee(RECORD_HISTORY);
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);


		//
		// deal with dynamic UDF reporting
		//
		CodeNodeType codeNode = factory.createCodeNodeType();
		// The code node is added to the flow before its expression exists; setExpression later
		// updates the same object, so the flow picks up the finished code.
		codeNode.setName("code");
		flow.getCodeNodes().add(codeNode);

 		// The generated code is wrapped in one DO; ... END; block, with Idx2 declared as the loop
 		// counter; the matching END is appended after the dynamic reporting code.
 		StringBuilder builder = new StringBuilder();
		builder.append("DO;\n");
		builder.append("Int Idx2;\n");

		ProcessVariable skList = new ProcessVariable("_REPLY_TREAT_SK_ARRAY", "", 6);
		processVariables.add(skList);
		// Emits an assignment that loads every value of the TREATMENT_SK column of
		// TREATMENTS_TABLE into the treatment SK array variable.
		builder.append(skList)
	      .append(" = TableColumnDataGet(")
	      .append("TREATMENTS_TABLE")
	      .append(", '")
	      .append("TREATMENT_SK")
	      .append("');\n");

		// Same pattern as the SK array, but it loads the TREATMENT_TRACKING_CODE column.
		ProcessVariable treatTrackList = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE_ARRAY", "", 6);
		processVariables.add(treatTrackList);
		builder.append(treatTrackList)
	      .append(" = TableColumnDataGet(")
	      .append("TREATMENTS_TABLE")
	      .append(", '")
	      .append("TREATMENT_TRACKING_CODE")
	      .append("');\n");

		// Same pattern again, loading the contributing cell package SK column.
		ProcessVariable treatContribCellPackageSkList = new ProcessVariable("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", "", 6);
		processVariables.add(treatContribCellPackageSkList);
		builder.append(treatContribCellPackageSkList)
	      .append(" = TableColumnDataGet(")
	      .append("TREATMENTS_TABLE")
	      .append(", '")
	      .append("TREATMENT_CONTRIB_CELL_PACKAGE_SK")
	      .append("');\n");


		ProcessVariable treatSequenceNumList = new ProcessVariable("_REPLY_TREAT_SEQ_NUMBER_ARRAY", "", 6);
		processVariables.add(treatSequenceNumList);
		// fill the sequence number array with 1..row count of the treatments table
		builder.append(treatSequenceNumList + "= { };\n" );
		builder.append("DO Idx2=1 TO TableRowCount(").append("TREATMENTS_TABLE").append(");\n");
		builder.append("ArrayAdd(");
		builder.append("_REPLY_TREAT_SEQ_NUMBER_ARRAY").append(", TOSTRING(Idx2) );\n");

		// Closes only the sequence-number loop; the outer DO block stays open for the dynamic
		// reporting code.
		builder.append("END;\n");


		// use the Dynamic Reporting code
		CodeGenerator dynamicUDFCode = new DynamicReportingCellCode();
		// DynamicReportingCellCode appends its code to the same builder and returns the process
		// variables it needs. It must run before the closing END so its code falls inside the DO
		// block.
		processVariables.addAll(dynamicUDFCode.createCode(builder));

		// Closes the outer DO block. The expression is set only after this point, so the code node
		// always holds the complete text.
		builder.append("END;\n");
		codeNode.setExpression(builder.toString());
		transitions.to(codeNode);


		//
		// call to the web service
		//
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("activityCall");
		activityNode.setActivityName(activity.getPhysicalName());
		// The method name is the qualified operation string, which tells the activity which web
		// service operation to call.
		activityNode.setActivityMethodName(DYNAMIC_TREATMENT_METHOD_NAME);
		// for each of the params to the hash calculation method, map a PV to it
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		// Each mapping pairs a process variable name with the request element path that receives
		// its value.
		inputMappings.add(new ActivityMapping("PACKAGE_SURROGATE_KEY", ARB_CH_MASTER_PACKAGE_SK_PARAM));
		inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", ARB_CH_TRACKING_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_SK_ARRAY", ARB_CH_TREAT_SK_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_TRACKINGCODE_ARRAY", ARB_CH_TREAT_TRACK_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_SEQ_NUMBER_ARRAY", ARB_CH_SEQUENCE_NUMBERS_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_CHAR_UDF_ARRAY", ARB_CH_TREAT_CHAR_UDF_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_NUMERIC_UDF_ARRAY", ARB_CH_TREAT_NUMERIC_UDF_PARAM));
		inputMappings.add(new ActivityMapping("_REPLY_TREAT_DATE_UDF_ARRAY", ARB_CH_TREAT_DATE_UDF_PARAM));
		inputMappings.add(new ActivityMapping("TREATMENT_EXPORT_DELIMITER", ARB_CH_UDF_SEPARATOR));
		inputMappings.add(new ActivityMapping("RECORD_HISTORY", ARB_CH_RECORD_HISTORY));
		// map activity node parameters into web service parameters
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}
		// add the web service call to this flow
		flow.getActivityMethodCallNodes().add(activityNode);
		// Links the code node to the web service call, so the arrays are filled before the request
		// is sent.
		transitions.to(activityNode);

		// reply node: return to caller
		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		flow.getReplyNodes().add(replyNode);
		// The reply node ends the chain and returns control to the caller.
		transitions.to(replyNode);

		//
		// register the process variables
		//
		for (ProcessVariable variable : processVariables) {
			// Registration runs after all code generation, so the variables returned by
			// DynamicReportingCellCode are registered along with the ones created here.
			variable.register(flow, factory);
		}

		return flow;
	}

	/**
	 * Return the physical name for this asset.
	 *
	 * @return asset physical name as a <code>String</code>
	 */
	@Override
	public String getPhysicalName() {
		// Returns the same constant used as the flow name in buildFlow, so the asset's physical
		// name and its flow name always match.
		return DS_DYNAMIC_TREATMENT_FLOW_NAME;
	}
}
