/*
 * Builds the definition of a Decision Services flow that passes response event data to a response
 * history web service activity. buildFlow creates a start node, an assignment node that stores the
 * event date, a code node built from a template, a call to the web service activity, and a reply
 * node, then chains them in that order. Process variables and a global variable mapping supply the
 * values that the call's input mappings copy into the request. setActivity must be called before
 * the flow is built, because the call node takes its activity name from that activity.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSResponseHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSRecordHistoryGV;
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
 * Response History flow asset that passes response data to the response
 * history web service activity.
 */
public class DSResponseHistoryWSFlow extends DSFlowAsset {
  public static final String DS_RESPONSE_HISTORY_FLOW_NAME = "_SAS_RESPONSE_HISTORY_WS_FLOW";

  /**
   * One name is shared by the template variables, the registered process variable and the
   * subjectids mapping, so changing it here keeps all three in step.
   */
  private static final String SUBJECT_LIST_VAR = "SUBJECT_LIST";

  /**
   * Built once in the static block and shared by every instance as the substitution values for the
   * code node template.
   */
  private static final Map<String, Object> TEMPLATE_VARS;

  static {
    Map<String, Object> templateVars = new HashMap<String, Object>();
    templateVars.put("subject_list", SUBJECT_LIST_VAR);
    templateVars.put("subject_table_param", "SUBJECT_TABLE");
    // Wrapping the map keeps the shared static values from being changed through the reference.
    TEMPLATE_VARS = Collections.unmodifiableMap(templateVars);
  }

  /**
   * Stays null until setActivity is called, and buildFlow reads it without a check.
   */
  private DecisionServicesWSActivity activity = null;

  /**
   * Set the activity to use for this asset.
   * 
   * @param activity
   *          The activity to use for this asset.
   */
  public void setActivity(DecisionServicesWSActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns the fixed constant, so every instance of this asset deploys under the same flow name.
   */
  @Override
  public String getPhysicalName() {
    return DS_RESPONSE_HISTORY_FLOW_NAME;
  }

  @Override
  protected FlowDefinition buildFlow() throws ApplicationException {

    ObjectFactory objectFactory = new ObjectFactory();
    FlowDefinition flow = objectFactory.createFlowDefinition();
    flow.setName(DS_RESPONSE_HISTORY_FLOW_NAME);
    // The description is looked up by resource key each time the flow is built.
    flow.setDescription(CmResources.getResource("responsehistory.flowws.description.txt"));

    // Set up the response history event on this flow
    DSResponseHistoryEvent event = new DSResponseHistoryEvent();
    // The event sets itself up on the flow before any nodes are added.
    event.setupEventOnFlow(flow);

    StartNodeType start = objectFactory.createStartNodeType();
    start.setName("start");
    flow.setStartNode(start);

    // Build the code node.
    CodeNodeType codeNode = objectFactory.createCodeNodeType();
    codeNode.setName("code");

    // TemplateLoader builds the expression from the ci_subject_id_array template using
    // TEMPLATE_VARS, which names SUBJECT_LIST as the subject list and SUBJECT_TABLE as the table
    // parameter.
    codeNode.setExpression(TemplateLoader.createCode("ci_subject_id_array", TEMPLATE_VARS));

    flow.getCodeNodes().add(codeNode);

    // Holds the array the code node fills, which is later mapped to the subjectids element of the
    // request.
    ProcessVariable subjectIdArray = new ProcessVariable(SUBJECT_LIST_VAR, "Subject Id Array", 6);
    subjectIdArray.register(flow, objectFactory);

    // Receives the date from the assignment node below and is later sent as responseDateTime.
    ProcessVariable dateTime = new ProcessVariable("_TODAYS_DATETIME", "Current Date Time", 4);
    dateTime.register(flow, objectFactory);

    // Uses type code 2, the same code DSRecordHistoryGV.getType returns for the global variable
    // copied into it.
    ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY", "Record History", 2);
    recordHistory.register(flow, objectFactory);

    // Copies the _SAS_RECORD_HISTORY global variable (the caller) into the _RECORD_HISTORY process
    // variable (the callee), so the global's stored value reaches the recordHistory request
    // element.
    GlobalVariableToProcessVariableMapType mapGlobal = objectFactory.createGlobalVariableToProcessVariableMapType();
    mapGlobal.setCallee("_RECORD_HISTORY");
    mapGlobal.setCaller(DSRecordHistoryGV.PHYSICAL_NAME);
    flow.getGlobalVariableToProcessVariableMappings().add(mapGlobal);

    AssignmentNodeType assignmentNode = objectFactory.createAssignmentNodeType();
    assignmentNode.setName("dateAssignment");

    AssignmentNodeEntryType dateAssignment = objectFactory.createAssignmentNodeEntryType();
    dateAssignment.setProcessVariableName("_TODAYS_DATETIME");

    // The value comes from the event's simulation date, not from reading the system clock.
    dateAssignment.setExpr("getEventSimulationDate()");

    assignmentNode.getAssignments().add(dateAssignment);
    flow.getAssignmentNodes().add(assignmentNode);

    ActivityMethodCallNodeType activityNode = objectFactory.createActivityMethodCallNodeType();

    // Now build the call to the activity in the node
    activityNode = objectFactory.createActivityMethodCallNodeType();
    activityNode.setName("responseActivityCall");
    // Fails if setActivity has not been called, since activity is still null at that point.
    activityNode.setActivityName(activity.getPhysicalName());
    // The method name puts the namespace in braces, then names the service, its SOAP 1.1 interface
    // and the doRHTricklingInsert operation. The namespace must match the one declared in each
    // mapping query below.
    activityNode.setActivityMethodName("{rh.webservices.ccs.crm.analytics.ralnoro.com}RHUpdateService/RHUpdateInterfaceSoap11/doRHTricklingInsert");

    // Each mapping pairs a flow variable name with an XQuery path to one child element of the
    // doRHTricklingInsert request.
    List<ActivityMapping> parameters = new ArrayList<ActivityMapping>();

    // @formatter:off
    parameters.add(new ActivityMapping("SUBJECT_ID_CODE",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:subjectIdCode"));
    // Sends the array built by the code node.
    parameters.add(new ActivityMapping(SUBJECT_LIST_VAR,
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:subjectids"));

    parameters.add(new ActivityMapping("RESPONSE_TRACKING_CODE",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:responseTrackingCode"));
    parameters.add(new ActivityMapping("RESPONSE_CODE_LIST",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:responseCodes"));

    parameters.add(new ActivityMapping("RESPONSE_CHANNEL_CODE",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:responseChannelCode"));

    // Sends the date stored by the dateAssignment node.
    parameters.add(new ActivityMapping("_TODAYS_DATETIME",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:responseDateTime"));
    
    parameters.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:treatments"));
    
    parameters.add(new ActivityMapping("INFERRED_RESPONSE_FLAG",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:inferredResponseFlag"));
    
    parameters.add(new ActivityMapping("EXTERNAL_INFO_ID1",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:externalResponseInfoID1"));

    parameters.add(new ActivityMapping("EXTERNAL_INFO_ID2",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:externalResponseInfoID2"));

    // Sends the value copied from the record history global variable.
    parameters.add(new ActivityMapping("_RECORD_HISTORY",
        "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:recordHistory"));
    // @formatter:on

    for (ActivityMapping p : parameters) {
      // Every mapping is an INPUT, so values flow only from the flow into the request and nothing
      // from the response is mapped back.
      p.map(activityNode, ActivityMapping.MappingDirection.INPUT, objectFactory);
    }

    // The node is added only after all mappings are attached.
    flow.getActivityMethodCallNodes().add(activityNode);

    // The reply ends the flow once the activity call returns.
    ReplyNodeType reply = objectFactory.createReplyNodeType();
    reply.setName("reply");
    flow.getReplyNodes().add(reply);

    // now create the transitions for the flow
    UnconditionalNodeTransitions.from(start).to(assignmentNode).to(codeNode).to(activityNode).to(reply);

    // The transitions above, not the order nodes were added to their lists, set the run order:
    // start, dateAssignment, code, responseActivityCall, reply.
    return flow;

  }
}
