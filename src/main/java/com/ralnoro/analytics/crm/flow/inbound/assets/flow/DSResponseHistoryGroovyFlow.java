/*
 * Builds the runtime flow definition that records a response history entry by calling a Groovy
 * activity. buildFlow follows the same shape as the DS2 variant: it attaches the response history
 * event, then chains a start node, an assignment node that stamps the response time, a call to the
 * activity's execute method with fifteen input mappings, and a reply node. Unlike the DS2 variant
 * it uses a StartNodeType, keeps no integer copy of the record-history flag, and passes
 * _RECORD_HISTORY to the activity as it is. setActivity must be called before buildFlow.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesGroovyActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSResponseHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Runtime flow that handles response history recording through a
 * groovy activity
 * 
 *
 */
public class DSResponseHistoryGroovyFlow extends DSFlowAsset {

	/**
	 * Serves as both the flow name and the physical name, and is distinct from the DS2 flow's
	 * constant.
	 */
	public static final String DS_RESPONSE_HISTORY_FLOW_NAME = "_SAS_RESPONSE_HISTORY_GROOVY_FLOW";

	/**
	 * Null until setActivity runs; buildFlow reads its physical name without a null check, so
	 * building without it throws a NullPointerException.
	 */
	private DecisionServicesGroovyActivity activity = null;

	
	@Override
	public String getPhysicalName() {
		return DS_RESPONSE_HISTORY_FLOW_NAME;
	}

	public void setActivity(DecisionServicesGroovyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		
		ObjectFactory fact = new ObjectFactory();
		FlowDefinition out = fact.createFlowDefinition();
		out.setName(DS_RESPONSE_HISTORY_FLOW_NAME);
		
		out.setDescription(CmResources.getResource("responsehistory.flowgroovy.description.txt"));
		
		DSResponseHistoryEvent event = new DSResponseHistoryEvent();
		
		// Event setup comes before any node is added to the flow.
		event.setupEventOnFlow(out);
		
		StartNodeType start = fact.createStartNodeType();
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
		// Filled at run time from the global _SAS_RECORD_HISTORY through the mapping below; here
		// the flag is used directly, with no conversion step.
		processVars.add(procVar);
		// initialise from a global variable
		GlobalVariableToProcessVariableMapType mapGlobal = fact.createGlobalVariableToProcessVariableMapType();
		mapGlobal.setCallee("_RECORD_HISTORY");
		mapGlobal.setCaller("_SAS_RECORD_HISTORY");

		out.getGlobalVariableToProcessVariableMappings().add(mapGlobal);
						
		// create an assignment node to set the todays date 
		AssignmentNodeType assignNode = fact.createAssignmentNodeType();
		assignNode.setName("assignments");
		
		
		
		// set todays' date
		AssignmentNodeEntryType todaysDateEntry = fact.createAssignmentNodeEntryType();
		todaysDateEntry.setProcessVariableName("_TODAYS_DATETIME");
		// This is the only assignment in the node; _TODAYS_DATETIME is later passed to the
		// activity as responseDttm.
		todaysDateEntry.setExpr("getEventSimulationDate()");
		
		
		assignNode.getAssignments().add(todaysDateEntry);

		out.getAssignmentNodes().add(assignNode);		
		
		
		ActivityMethodCallNodeType ds2CallNode = fact.createActivityMethodCallNodeType();	
		
		
		ds2CallNode = fact.createActivityMethodCallNodeType();
		ds2CallNode.setName("historyActivityCall");
		// The activity is referenced by its physical name, so this line fails if setActivity was
		// never called.
		ds2CallNode.setActivityName(activity.getPhysicalName());
		ds2CallNode.setActivityMethodName("execute");		
		
		// set up process variable to field parameter mapping for the 
		// response history groovy activity
		
		List<ActivityMapping> parmMappings = new ArrayList<ActivityMapping>();
		
		// Each pair maps a process variable (first) to a Groovy activity field (second); the field
		// names are camelCase, unlike the DS2 flow's parameter names.
		parmMappings.add(new ActivityMapping("REPORTING_LIBREF", "reportingLibref"));
		parmMappings.add(new ActivityMapping("SCHEMA_NAME", "schemaName"));
		parmMappings.add(new ActivityMapping("SUBJECT_TABLE_NAME", "subjectTableName"));
		parmMappings.add(new ActivityMapping("SUBJECT_ID_CODE", "subjectIdCode"));
		parmMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "responseTrackingCode"));
		parmMappings.add(new ActivityMapping("SUBJECT_TABLE", "subjectIdTable"));
		parmMappings.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST", "treatmentTrackingCodeList"));
		parmMappings.add(new ActivityMapping("RESPONSE_CODE_LIST", "responseCodeList"));
		
		parmMappings.add(new ActivityMapping("INFERRED_RESPONSE_FLAG", "inferredResponseFlag"));
		parmMappings.add(new ActivityMapping("RESPONSE_CHANNEL_CODE", "responseChannelCode"));
		parmMappings.add(new ActivityMapping("RESPONSE_VALUE_AMOUNT", "responseValueAmtList"));
		parmMappings.add(new ActivityMapping("EXTERNAL_INFO_ID1", "externalInfoId1"));
		parmMappings.add(new ActivityMapping("EXTERNAL_INFO_ID2", "externalInfoId2"));
		// The raw flag is mapped straight to recordHistory.
		parmMappings.add(new ActivityMapping("_RECORD_HISTORY", "recordHistory"));
		parmMappings.add(new ActivityMapping("_TODAYS_DATETIME", "responseDttm"));
				
		for (ActivityMapping m: parmMappings){
			// All mappings are inputs; no values are mapped back from the activity.
			m.map(ds2CallNode, ActivityMapping.MappingDirection.INPUT, fact);
		}
		
		out.getActivityMethodCallNodes().add(ds2CallNode);
		
		ReplyNodeType replyNode = fact.createReplyNodeType();
		replyNode.setName("reply");
		out.getReplyNodes().add(replyNode);
		
		
		// A single unconditional path: start, assignments, historyActivityCall, reply.
		UnconditionalNodeTransitions.from(start).to(assignNode).to(ds2CallNode).to(replyNode);
		
		
		// go through all of the variables and register them
		for (ProcessVariable procV: processVars){
			// Variables are registered only here, after the nodes are built, so new ones must be
			// added to processVars before this loop or they never reach the flow.
			procV.register(out, fact);
		}
		
		return out;
	}

}
