/*
 * Builds the runtime flow definition that records a response history entry by calling a DS2
 * activity. buildFlow creates the flow and attaches its event, then builds a straight chain of
 * nodes: a start node, an assignment node that converts the record-history flag to an integer and
 * stamps the response time, a call to the activity's execute method with fifteen input mappings,
 * and a reply node. Process variables are collected in a list while the nodes are built and are
 * registered on the flow only at the end. setActivity must be called before buildFlow, because the
 * call node takes its activity name from that object.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSResponseHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.GV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Runtime flow that handles response history recording through a
 * DS2 activity
 * 
 *
 */
public class DSResponseHistoryDS2Flow extends DSFlowAsset {

	/**
	 * Used both as the flow's own name and as its physical name, so the two always match.
	 */
	public static final String DS_RESPONSE_HISTORY_FLOW_NAME = "_SAS_RESPONSE_HISTORY_DS2_FLOW";
	
	
	// local pv to hold converted flag
	private static final String RECORD_HISTORY_INT = "_RECORD_HISTORY_INT";

	/**
	 * Stays null until setActivity is called; buildFlow dereferences it with no check, so building
	 * without it throws a NullPointerException.
	 */
	private DecisionServicesDS2Activity activity = null;

	
	@Override
	public String getPhysicalName() {
		return DS_RESPONSE_HISTORY_FLOW_NAME;
	}

	public void setActivity(DecisionServicesDS2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		
		ObjectFactory fact = new ObjectFactory();
		FlowDefinition out = fact.createFlowDefinition();
		out.setName(DS_RESPONSE_HISTORY_FLOW_NAME);
		
		// The description text is looked up from resources by key rather than held in code.
		out.setDescription(CmResources.getResource("responsehistory.flowds2.description.txt"));
		
		DSResponseHistoryEvent event = new DSResponseHistoryEvent();
		
		// The response history event attaches itself to the flow before any node is added.
		event.setupEventOnFlow(out);
		
		ForwardingNodeType start = fact.createForwardingNodeType();
		start.setName("start");
		out.setStartNode(start);
		
		
		List<ProcessVariable> processVars = new ArrayList<ProcessVariable>();
		
		// simulation date
		addSimulationDateProcessVariable(processVars);
		
		// inputs
		
		// the record history flag
		ProcessVariable procVar = new ProcessVariable("_RECORD_HISTORY",
				  "Record History", 2
                );
		// This flag is filled at run time from the global variable _SAS_RECORD_HISTORY through the
		// mapping added just below, where the callee is the process variable and the caller is the
		// global.
		processVars.add(procVar);
		// initialise from a global variable
		GV2PVMapType mapGlobal = fact.createGV2PVMapType();
		mapGlobal.setCallee("_RECORD_HISTORY");
		mapGlobal.setCaller("_SAS_RECORD_HISTORY");

		out.getGlobalVariableToProcessVariableMappings().add(mapGlobal);
		
		// write process variable to hold a converted int value
		procVar = new ProcessVariable(RECORD_HISTORY_INT,
				  "Converted Record History variable", 0
                );
		// Holds the integer form of the flag; this variable, not the original _RECORD_HISTORY, is
		// what the activity receives.
		processVars.add(procVar);

		// create an assignment node to set the flag to integer and the todays date 
		AssignmentNodeType assignNode = fact.createAssignmentNodeType();
		assignNode.setName("assignments");
		
		AssignmentNodeEntryType conversionEntry = fact.createAssignmentNodeEntryType();
		conversionEntry.setProcessVariableName(RECORD_HISTORY_INT);
		// The expression is evaluated by the flow runtime, not in Java, and its result lands in
		// RECORD_HISTORY_INT.
		conversionEntry.setExpr("TOINT(_RECORD_HISTORY)");

		
		// and set todays' date
		AssignmentNodeEntryType todaysDateEntry = fact.createAssignmentNodeEntryType();
		todaysDateEntry.setProcessVariableName("_TODAYS_DATETIME");
		// Stamps _TODAYS_DATETIME from getEventSimulationDate(); the value is later passed to the
		// activity as Response_Dttm.
		todaysDateEntry.setExpr("getEventSimulationDate()");
		
		assignNode.getAssignments().add(conversionEntry);
		// Both entries sit in one node that runs before the activity call, so both values are set
		// by the time the call reads them.
		assignNode.getAssignments().add(todaysDateEntry);

		out.getAssignmentNodes().add(assignNode);		
		
		
		ActivityMethodCallNodeType ds2CallNode = fact.createActivityMethodCallNodeType();	
		
		
		ds2CallNode = fact.createActivityMethodCallNodeType();
		ds2CallNode.setName("historyActivityCall");
		// Links the node to the activity by its physical name; this is where a missing setActivity
		// call fails.
		ds2CallNode.setActivityName(activity.getPhysicalName());
		ds2CallNode.setActivityMethodName("execute");		
		
		// set up process variable to field parameter mapping for the 
		// response history DS2
		
		List<ActivityMapping> parmMappings = new ArrayList<ActivityMapping>();
		
		// Each mapping pairs a process variable name (first) with the name of a DS2 activity
		// parameter (second).
		parmMappings.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));
		parmMappings.add(new ActivityMapping("SCHEMA_NAME", "Schema_Name"));
		parmMappings.add(new ActivityMapping("SUBJECT_TABLE_NAME", "Subject_Table_Name"));
		parmMappings.add(new ActivityMapping("SUBJECT_ID_CODE", "Subject_Id_Code"));
		parmMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "Response_Tracking_Code"));
		parmMappings.add(new ActivityMapping("SUBJECT_TABLE", "Subject_Id_Table"));
		parmMappings.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST", "Treatment_Tracking_Code_List"));
		parmMappings.add(new ActivityMapping("RESPONSE_CODE_LIST", "Response_Code_List"));
		
		parmMappings.add(new ActivityMapping("INFERRED_RESPONSE_FLAG", "Inferred_Response_Flag"));
		parmMappings.add(new ActivityMapping("RESPONSE_CHANNEL_CODE", "Response_Channel_Code"));
		parmMappings.add(new ActivityMapping("RESPONSE_VALUE_AMOUNT", "Response_Value_Amt_List"));
		parmMappings.add(new ActivityMapping("EXTERNAL_INFO_ID1", "External_Info_Id1"));
		parmMappings.add(new ActivityMapping("EXTERNAL_INFO_ID2", "External_Info_Id2"));
		// The converted integer, not the raw flag, feeds Record_History.
		parmMappings.add(new ActivityMapping(RECORD_HISTORY_INT, "Record_History"));
		parmMappings.add(new ActivityMapping("_TODAYS_DATETIME", "Response_Dttm"));
				
		for (ActivityMapping m: parmMappings){
			// Every mapping is added as an input, so no output mappings are set up on this node.
			m.map(ds2CallNode, ActivityMapping.MappingDirection.INPUT, fact);
		}
		
		out.getActivityMethodCallNodes().add(ds2CallNode);
		
		ReplyNodeType replyNode = fact.createReplyNodeType();
		replyNode.setName("reply");
		out.getReplyNodes().add(replyNode);
		
		
		// Wires the only path through the flow: start, then assignments, historyActivityCall and
		// reply, each joined by an unconditional transition.
		UnconditionalNodeTransitions.from(start).to(assignNode).to(ds2CallNode).to(replyNode);
		
		
		// go through all of the variables and register them
		for (ProcessVariable procV: processVars){
			// Registration happens after all nodes are built, so any new process variable must be
			// added to processVars before this loop or it never reaches the flow.
			procV.register(out, fact);
		}
		
		return out;
	}

}
