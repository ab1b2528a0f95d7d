package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSDynamicTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.DTUpdateSkinny;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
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
 * <code>DSDynamicTreatmentDS2Flow</code> is a flow that calls
 * the deployed UDP to determine the treatment hash values for
 * offer arbitration.
 *
 * @see com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity
 * @see com.ralnoro.analytics.crm.flow.inbound.assets.flow.DSDynamicTreatmentWSFlow
 */
public class DSDynamicTreatmentDS2Flow extends DSFlowAsset
{
	/** Name of the flow. */
	public static final String DS_DYNAMIC_TREATMENT_FLOW_NAME = "_SAS_DYNAMIC_TREATMENT_DS2_FLOW";

	/** Name of the UDP method to call. */
	private static final String HASH_METHOD_NAME = "execute";

	/** Name of the process variable that indicates whether deployed flows
	    should prepare for validation only, or perform actual delivery history
	    update. */
	private static final String RECORD_HISTORY = "RECORD_HISTORY";

	/** Name of the process variable that contains the UDP's package
	    hash code. */
	private static final String PT_PACKAGE_HASH = "_PT_PACKAGE_HASH";

	/** Temporary variable holding the result of converting the '_SAS_RECORD_HISTORY'
	    global variable from character to integer. */
	private static final String RECORD_HISTORY_INT = "RECORD_HISTORY_INT";

	/** <code>DecisionServicesDS2Activity</code> instance for this flow. */
	private DecisionServicesDS2Activity activity = null;

	/**
	 * Decision Services activity to which this flow interfaces.
	 * 
	 * @param activity instance of <code>DecisionServicesDS2Activity</code>
	 */
	public void setActivity(DecisionServicesDS2Activity activity)
	{
		// buildFlow dereferences this activity without a null check, so it must be set before the
		// flow is built.
		this.activity = activity;
	}
	
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_DYNAMIC_TREATMENT_FLOW_NAME);
		flow.setDescription(CmResources.getResource("dynamictreatment.flowds2.description.txt"));

		// templatize event
		DSDynamicTreatmentEvent event = new DSDynamicTreatmentEvent();
		event.setupEventOnFlow(flow);

		// entry point
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);

		// create process variables
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		ProcessVariable prepareOnly = new ProcessVariable(RECORD_HISTORY, "Indicates whether history should be updated, or only validated.", 2);
		ProcessVariable prepareOnlyInt = new ProcessVariable(RECORD_HISTORY_INT, "Converted Record History for DS2 call", 0); // This is created in TOINT(RECORD_HISTORY) function in an Assignment node.
		ProcessVariable minTreatmentTable = new ProcessVariable("SKINNY_TREATMENT_TABLE", "Skinny treatment table", 10);
		ProcessVariable minUdfTable = new ProcessVariable("SKINNY_TREATMENT_CUSTOM_TABLE", "Skinny treatment custom detail table", 10);
		ProcessVariable minListTable = new ProcessVariable("SKINNY_TREATMENT_CUSTOM_LIST_TABLE", "Skinny treatment custom detail list table", 10);
		processVariables.add(prepareOnly);
		processVariables.add(prepareOnlyInt);
		processVariables.add(minTreatmentTable);
		processVariables.add(minUdfTable);
		processVariables.add(minListTable);
		
		//
		// connect RECORD_HISTORY to global variable for conditional processing
		//
		GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
		// The global variable's value lands in RECORD_HISTORY, which the conversion expression
		// below reads by that literal name.
		mapping.setCaller("_SAS_RECORD_HISTORY");
		mapping.setCallee(RECORD_HISTORY);
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);
		
		//
		// constrain the treatment tables to stay under 32K
		//
		// first use an assignment node to convert the record history value to an integer
		AssignmentNodeType assignments = factory.createAssignmentNodeType();
		assignments.setName("conversion");
		AssignmentNodeEntryType conversion = factory.createAssignmentNodeEntryType();
		conversion.setProcessVariableName(RECORD_HISTORY_INT);
		// The expression names the process variable as text, so renaming the RECORD_HISTORY
		// constant also requires changing this string.
		conversion.setExpr("TOINT(RECORD_HISTORY)");
		// The three SKINNY_* variables start as copies of the full treatment tables. The code node
		// that follows trims the copies, not the originals.
		AssignmentNodeEntryType skinnyTmtAssign = factory.createAssignmentNodeEntryType();
		skinnyTmtAssign.setProcessVariableName("SKINNY_TREATMENT_TABLE");
		skinnyTmtAssign.setExpr("TREATMENTS_TABLE");
		AssignmentNodeEntryType skinnyUdfAssign = factory.createAssignmentNodeEntryType();
		skinnyUdfAssign.setProcessVariableName("SKINNY_TREATMENT_CUSTOM_TABLE");
		skinnyUdfAssign.setExpr("TREATMENTS_CUSTOM_TABLE");
		AssignmentNodeEntryType skinnyListAssign = factory.createAssignmentNodeEntryType();
		skinnyListAssign.setProcessVariableName("SKINNY_TREATMENT_CUSTOM_LIST_TABLE");
		skinnyListAssign.setExpr("TREATMENTS_CUSTOM_LIST_TABLE");
		assignments.getAssignments().add(conversion);
		assignments.getAssignments().add(skinnyTmtAssign);
		assignments.getAssignments().add(skinnyUdfAssign);
		assignments.getAssignments().add(skinnyListAssign);
		flow.getAssignmentNodes().add(assignments);
				
		// This node must stay between the assignments and the UDP call. It reads the SKINNY_*
		// copies set above, and the UDP receives only the trimmed tables.
		CodeNodeType code = factory.createCodeNodeType();
		code.setName("skinny");
		code.setDescription("Need to trim the UDF tables as much as possible to stay under 32K");
		code.setDisplayName("Minimize Treatment Tables");
		code.setExpression(DTUpdateSkinny.generateCodeNodeExpression());
		flow.getCodeNodes().add(code);
		
		//
		// call to UDP XL
		//
		ActivityMethodCallNodeType hashActivityNode = factory.createActivityMethodCallNodeType();
		hashActivityNode = factory.createActivityMethodCallNodeType();
		hashActivityNode.setName("hashActivityCall");
		// Throws NullPointerException if setActivity was never called.
		hashActivityNode.setActivityName(activity.getPhysicalName());
		hashActivityNode.setActivityMethodName(HASH_METHOD_NAME);
		// for each of the params to the hash calculation method, map a PV to it
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();	
		// Each mapping pairs a process variable (left) with a UDP parameter (right). The
		// right-hand names must match the deployed UDP's signature exactly.
		inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));	
		inputMappings.add(new ActivityMapping("SCHEMA_NAME", "Schema_Name"));	
		inputMappings.add(new ActivityMapping("PACKAGE_SURROGATE_KEY", "Package_Surrogate_Key"));
		inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "Response_Tracking_Code"));
		inputMappings.add(new ActivityMapping("SKINNY_TREATMENT_TABLE", "Treatments_Table"));
		inputMappings.add(new ActivityMapping("SKINNY_TREATMENT_CUSTOM_TABLE", "Treatments_Custom_Table"));
		inputMappings.add(new ActivityMapping("SKINNY_TREATMENT_CUSTOM_LIST_TABLE", "Treatments_Custom_List_Table"));
		inputMappings.add(new ActivityMapping("LIST_EXPORT_DELIMITER", "List_Export_Delimiter"));
		// The UDP receives the integer produced by TOINT, not the raw RECORD_HISTORY. This literal
		// must equal RECORD_HISTORY_INT.
		inputMappings.add(new ActivityMapping("RECORD_HISTORY_INT", "Record_History"));
		// map activity node parameters into UDP parameters 
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(hashActivityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}

		// for the one output, create a PV and tack the result into it
		ActivityMapping packageHashcodeMapping = new ActivityMapping(PT_PACKAGE_HASH, "Package_Hashcode");
		// The UDP's Package_Hashcode output is written into _PT_PACKAGE_HASH. That variable is
		// declared on the next line so the final registration loop includes it.
		packageHashcodeMapping.map(hashActivityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
		processVariables.add(new ProcessVariable(PT_PACKAGE_HASH, "", 1));

		// add the new call of the deployed UDP to this flow
		flow.getActivityMethodCallNodes().add(hashActivityNode);
		
		// reply node: return to caller
		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		flow.getReplyNodes().add(replyNode);
		
		//
		// connect the flow
		//
		UnconditionalNodeTransitions.from(startNode)
			.to(assignments)
			.to(code)
			.to(hashActivityNode)
			.to(replyNode);
		
		//
		// register the process variables
		//
		for (ProcessVariable variable : processVariables) {
			// Runs after every variable, including _PT_PACKAGE_HASH, has been added. A variable
			// added to the list after this loop would never reach the flow.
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
		// Same value as the flow name set in buildFlow, so the asset and its flow are looked up
		// under one name.
		return DS_DYNAMIC_TREATMENT_FLOW_NAME;
	}
}
