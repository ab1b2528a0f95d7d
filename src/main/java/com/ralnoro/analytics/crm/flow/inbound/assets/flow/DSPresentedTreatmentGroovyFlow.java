/*
 * Generates and deploys a flow that records presented treatments by calling the execute method of
 * a Groovy activity. Its nodes run start, assignments, activity call, reply, and they are joined
 * by one chained transition call after all are created. The assignment node sets _TODAYS_DATETIME
 * from the event's simulation date. The caller's _SAS_RECORD_HISTORY global is mapped onto
 * _RECORD_HISTORY, and both reach the activity as named inputs. Process variables are collected
 * while building and registered on the flow last.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesGroovyActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSPresentedTreatmentEvent;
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

public class DSPresentedTreatmentGroovyFlow extends DSFlowAsset {

	/**
	 * Serves as both the flow name and the physical name, so repository lookups in DSFlowAsset use
	 * it.
	 */
	public static final String DS_PRESENTED_TREATMENT_FLOW_NAME = "_SAS_PRESENTED_TREATMENT_GROOVY_FLOW";

	private DecisionServicesGroovyActivity activity = null;

	/**
	 * Must be called before buildFlow, which reads this activity's physical name.
	 */
	public void setActivity(DecisionServicesGroovyActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getPhysicalName() {
		return DS_PRESENTED_TREATMENT_FLOW_NAME;
	}

	/**
	 * Builds a fresh definition on each call; deploy validates it before storing it.
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		ObjectFactory factory = new ObjectFactory();

		// Create the flow level and descriptor level placeholders
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_PRESENTED_TREATMENT_FLOW_NAME);
		flow.setDescription(CmResources.getResource("presentedtreatment.flowgroovy.description.txt"));

		DSPresentedTreatmentEvent event = new DSPresentedTreatmentEvent();
		event.setupEventOnFlow(flow);

		// Create the starting node
		StartNodeType start = factory.createStartNodeType();
		start.setName("start");
		flow.setStartNode(start);

		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		// Declares _TODAYS_DATETIME, so the assignment below and the presentedDttm mapping can
		// refer to it by that name.
		addSimulationDateProcessVariable(processVariables);
		
		AssignmentNodeType assignments = factory.createAssignmentNodeType();
		assignments.setName("assignments");
		AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
		dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
		// The expression is kept as text and evaluated when the flow runs, so the date is set per
		// event and not at build time.
		dateAssignment.setExpr("getEventSimulationDate()");
		assignments.getAssignments().add(dateAssignment);
		flow.getAssignmentNodes().add(assignments);

		// Add RECORD_HISTORY process variable
		ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY", "Record History", 2);
		// This variable's name has a leading underscore, so the mapping callee and the
		// recordHistory parameter must use the same spelling.
		processVariables.add(recordHistory);

		// Link up the logic control global variable to the process variable.
		GlobalVariableToProcessVariableMapType mapGlobal = factory.createGlobalVariableToProcessVariableMapType();
		mapGlobal.setCallee("_RECORD_HISTORY");
		mapGlobal.setCaller("_SAS_RECORD_HISTORY");
		flow.getGlobalVariableToProcessVariableMappings().add(mapGlobal);

		// Add activity method calls
		ActivityMethodCallNodeType groovyActivity = factory.createActivityMethodCallNodeType();
		groovyActivity = factory.createActivityMethodCallNodeType();
		groovyActivity.setName("presentedActivityCall");
		// Throws NullPointerException if setActivity was not called.
		groovyActivity.setActivityName(this.activity.getPhysicalName());
		groovyActivity.setActivityMethodName("execute");

		List<ActivityMapping> parameters = new ArrayList<ActivityMapping>();
		// In each mapping, the left value is the process variable and the right value is the
		// parameter name of the Groovy execute method.
		parameters.add(new ActivityMapping("REPORTING_LIBREF", "reportingLibref"));
		parameters.add(new ActivityMapping("SCHEMA_NAME", "schemaName"));
		parameters.add(new ActivityMapping("SUBJECT_TABLE_NAME", "subjectTableName"));
		parameters.add(new ActivityMapping("SUBJECT_ID_CODE", "subjectIdCode"));
		parameters.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "responseTrackingCode"));
		
		parameters.add(new ActivityMapping("SUBJECT_TABLE", "subjectIdTable"));
		parameters.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST", "treatmentTrackingCodeList"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID1", "externalInfoId1"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID2", "externalInfoId2"));
		
		// Record history flag
		parameters.add(new ActivityMapping("_RECORD_HISTORY", "recordHistory"));
		// Date of presentation
		parameters.add(new ActivityMapping("_TODAYS_DATETIME", "presentedDttm"));

		for (ActivityMapping p : parameters) {
			// Each parameter is mapped as INPUT only, so the activity's results are not copied
			// back into process variables.
			p.map(groovyActivity, ActivityMapping.MappingDirection.INPUT, factory);
		}
		flow.getActivityMethodCallNodes().add(groovyActivity);

		// Final node is the reply node
		ReplyNodeType reply = factory.createReplyNodeType();
		reply.setName("reply");
		flow.getReplyNodes().add(reply);

		// Sets the run order start, assignments, activity, reply; a node left out of this chain
		// would never be reached.
		UnconditionalNodeTransitions.from(start).to(assignments).to(groovyActivity).to(reply);

		// Register all of the process variables with the flow
		for (ProcessVariable variable : processVariables) {
			// Registration comes last, so it covers the simulation-date variable added through the
			// base-class helper.
			variable.register(flow, factory);
		}

		return flow;
	}
}
