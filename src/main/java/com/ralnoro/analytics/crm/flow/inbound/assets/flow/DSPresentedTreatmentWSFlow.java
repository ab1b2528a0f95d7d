/*
 * Builds the definition of a flow that records presented treatments by calling a web service
 * activity, and plugs into the deploy, deploy-if-missing and flow-reference logic of DSFlowAsset
 * through buildFlow and getPhysicalName. The caller must set the activity with setActivity before
 * buildFlow runs, because its physical name is read while the call node is built. buildFlow wires
 * an input event, a start node, an assignment node that sets the simulation date, a code node
 * generated from a template that fills the subject list, the web service call and a reply node,
 * linked in that order. Unlike the DS2 flows, each process variable is registered on the flow as
 * soon as it is created.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSPresentedTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Represents a Decision Services based flow for inserting presented treatment records to the warehouse via a web service call.
 *
 */
public class DSPresentedTreatmentWSFlow extends DSFlowAsset {
	/** The name of the flow. */
	public static final String DS_PRESENTED_TREATMENT_FLOW_NAME = "_SAS_PRESENTED_TREATMENT_WS_FLOW";

	/** The name of the variable used to store the subject list. */
	private static final String SUBJECT_LIST_VAR = "SUBJECT_LIST"; 
    /** The variables used in creating the subject id sink code. */
    private static final Map<String, Object> TEMPLATE_VARS;
    /**
     * Builds the template variables once per class load and wraps them as unmodifiable, so every
     * buildFlow call feeds the same values to the code template.
     */
    static 
    {
    	Map<String, Object> map = new HashMap<String, Object>();
		// The template writes into the variable named by SUBJECT_LIST_VAR, which must stay equal
		// to the process variable registered below and to the "SUBJECT_LIST" name in the parameter
		// mappings.
		map.put("subject_list", SUBJECT_LIST_VAR);
		map.put("subject_table_param", "SUBJECT_TABLE");
		map.put("char_type", 1);
		TEMPLATE_VARS = Collections.unmodifiableMap(map);
    }
    
    /** The activity to call from the flow */
	private DecisionServicesWSActivity activity = null;
	
    /**
	 * @param activity the activity to set
	 */
	public void setActivity(final DecisionServicesWSActivity activity) {
		// Stays null until set; buildFlow dereferences it, so it must be set before deploy or
		// getFlowReference triggers a build.
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset#getPhysicalName()
	 */
	@Override
	public String getPhysicalName() {
		// DSFlowAsset uses this name to look the flow up in the repository, so it must match the
		// name set on the built flow.
		return DS_PRESENTED_TREATMENT_FLOW_NAME;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.assets.flow.DSFlowAsset#buildFlow()
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {		
		// create a blank flow
		final ObjectFactory factory = new ObjectFactory(); 		
		FlowDefinition flow = factory.createFlowDefinition();		
		flow.setName(DS_PRESENTED_TREATMENT_FLOW_NAME);
        flow.setDescription(CmResources.getResource("presentedtreatment.flowws.description.txt"));

        // set up event submission
        DSPresentedTreatmentEvent event = new DSPresentedTreatmentEvent();
       	// The same event class is used by the DS2 presented treatment flow, so both flows accept
       	// the same input event.
       	event.setupEventOnFlow(flow);
        
		// create start forwarding node
        StartNodeType startNode = factory.createStartNodeType();
        startNode.setName("start");
        flow.setStartNode(startNode);	
        
        // code node to parse the subject id array (CI)
        final CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName("code");
        // The generated code parses the subject id array into the subject list variable; it runs
        // after the date assignment, per the transitions below.
        codeNode.setExpression(TemplateLoader.createCode("ci_subject_id_array", TEMPLATE_VARS));
        flow.getCodeNodes().add(codeNode);
        // add the subject array variable
        final ProcessVariable subjectIdArray = new ProcessVariable(SUBJECT_LIST_VAR, "Subject Id Array", 6);
        // Registered here so the variable the code node fills and the activity mapping reads
        // exists on the flow.
        subjectIdArray.register(flow, factory);
        
		// add the simulation date
		final ProcessVariable dateTime = new ProcessVariable("_TODAYS_DATETIME", "Current Date Time", 4);
		dateTime.register(flow, factory);
			
		// and add a GV2PV mapping for Record History from gvt to local PV
		final ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY", "Record History", 2);
		recordHistory.register(flow, factory);
		final GlobalVariableToProcessVariableMapType mapGlobal = factory.createGlobalVariableToProcessVariableMapType();
		mapGlobal.setCallee("_RECORD_HISTORY");
		// Copies the global _SAS_RECORD_HISTORY into the local _RECORD_HISTORY, which was
		// registered just above.
		mapGlobal.setCaller("_SAS_RECORD_HISTORY");
		flow.getGlobalVariableToProcessVariableMappings().add(mapGlobal);
		
		// date time node - sets the simulation date
		final AssignmentNodeType assignmentNode = factory.createAssignmentNodeType();
		assignmentNode.setName("dateAssignment");		
		final AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
		dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
		// The expression is evaluated when the flow runs, so _TODAYS_DATETIME holds the event's
		// simulation date before the activity call reads it.
		dateAssignment.setExpr("getEventSimulationDate()");
		assignmentNode.getAssignments().add(dateAssignment);
		flow.getAssignmentNodes().add(assignmentNode);
				
		// do the web service call
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("presentedActivityCall");
		activityNode.setActivityName(activity.getPhysicalName());
		// The method name selects the doPTTricklingInsert operation of the web service, qualified
		// by its namespace and port.
		activityNode.setActivityMethodName("{pt.webservices.ccs.crm.analytics.ralnoro.com}PTUpdateService/PTUpdateInterfaceSoap11/doPTTricklingInsert");

		// create the parameter mappings
		final List<ActivityMapping> parameters = new ArrayList<ActivityMapping>();
		// Each second argument is an XQuery-style path into the request element, preceded by a
		// namespace declaration so the ns1 prefix resolves.
		parameters.add(new ActivityMapping("SUBJECT_ID_CODE", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:subjectIdCode"));
		parameters.add(new ActivityMapping("SUBJECT_LIST", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:subjectids"));
		parameters.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:responseTrackingCode"));
		parameters.add(new ActivityMapping("_TODAYS_DATETIME", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:presentedDateTime"));
		parameters.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:treatments"));
		// Record history is passed as-is here, with no integer conversion like the one the DS2
		// flows perform.
		parameters.add(new ActivityMapping("_RECORD_HISTORY", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:recordHistory"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID1", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:externalPresentedInfoId1"));
		parameters.add(new ActivityMapping("EXTERNAL_INFO_ID2", "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:externalPresentedInfoId2"));
		
		// do the mapping and then add the activity method call node
		for (final ActivityMapping p : parameters)
		{
			// Every mapping is an input, so values only flow from process variables into the
			// request.
			p.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);		
		}
		flow.getActivityMethodCallNodes().add(activityNode);
		
		// create the reply node
        ReplyNodeType replyNode = factory.createReplyNodeType();
        replyNode.setName("reply");
        flow.getReplyNodes().add(replyNode);
        
        // build the transitions        
        UnconditionalNodeTransitions
           .from(startNode)
        .to(assignmentNode)
        .to(codeNode)
        .to(activityNode)     
        .to(replyNode);

		// The caller, DSFlowAsset.deploy, validates this definition and stores it only when no
		// problems are reported.
		return flow;
	}
}
