/*
 * Builds the flow definition that records contact history through DS2 activities. buildFlow
 * attaches a contact-history event and then chains the nodes start, assignments, code node
 * "skinny", a hash activity call, a history activity call and reply. The assignment node turns
 * RECORD_HISTORY into an integer, stamps the simulation date and copies the three treatment tables
 * into SKINNY_ variables, which the hash call then reads. The hash call's Package_Hashcode output
 * is stored in _DT_PACKAGE_HASH and passed to the history call. Both setters must run before
 * buildFlow, because it calls getPhysicalName on both activities.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesDS2Activity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactHistoryEvent;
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

public class DSContactHistoryDS2Flow extends DSFlowAsset {
    /**
     * Serves both as the flow's name in buildFlow and as the value of getPhysicalName, so the two
     * always match.
     */
    public static final String DS_CONTACT_HISTORY_FLOW_NAME     = "_SAS_CONTACT_HISTORY_DS2_FLOW";
    private static final String HASH_METHOD_NAME                = "execute";
    /**
     * Has the same value as HASH_METHOD_NAME; the two calls differ only in the activity they
     * target, dtActivity or chActivity.
     */
    private static final String CICONTACT_HISTORY_METHOD_NAME   = "execute";
    private static final String RECORD_HISTORY                  = "RECORD_HISTORY";
    /**
     * Holds the TOINT conversion of RECORD_HISTORY, and both activity calls receive this integer
     * form as Record_History.
     */
    private static final String RECORD_HISTORY_INT              = "RECORD_HISTORY_INT";
    /**
     * Connects the two activity calls: the hash call writes it as output and the history call
     * reads it as input.
     */
    private static final String DT_PACKAGE_HASH                 = "_DT_PACKAGE_HASH";
    /**
     * Stays null until setChActivity is called; buildFlow dereferences it and throws
     * NullPointerException if it is still unset.
     */
    private DecisionServicesDS2Activity                         chActivity = null;
    private DecisionServicesDS2Activity                         dtActivity = null;

    @Override
    public String getPhysicalName() {
        return DS_CONTACT_HISTORY_FLOW_NAME;
    }

    /**
     * Supplies the activity for the history call node; call this before buildFlow.
     */
    public void setChActivity(DecisionServicesDS2Activity chActivity) {
        this.chActivity = chActivity;
    }

    /**
     * Supplies the activity for the hash call node; call this before buildFlow.
     */
    public void setDtActivity(DecisionServicesDS2Activity dtActivity) {
        this.dtActivity = dtActivity;
    }

    /**
     * 
     * @return The flow.
     * @throws ApplicationException
     */
    @Override
    protected FlowDefinition buildFlow() throws ApplicationException {
        // One factory creates every JAXB node, and the same factory is passed to the
        // ActivityMapping.map and ProcessVariable.register helpers.
        ObjectFactory factory = new ObjectFactory();

        // create flow definition
        FlowDefinition flow = factory.createFlowDefinition();
        flow.setName(DS_CONTACT_HISTORY_FLOW_NAME);
        flow.setDescription(CmResources.getResource("contacthistory.flowds2.description.txt"));
        // create and setup event for flow
        DSContactHistoryEvent event = new DSContactHistoryEvent();
        event.setupEventOnFlow(flow);

        // create and setup start node for flow
        StartNodeType startNode = factory.createStartNodeType();
        startNode.setName("start");
        flow.setStartNode(startNode);

        // create and setup flows process variables
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        // register today's date for this event's simulation process variable on the flow
        addSimulationDateProcessVariable(processVariables);

        // create and setup assignment nodes
        AssignmentNodeType assignments = factory.createAssignmentNodeType();
        assignments.setName("assignments");
        // create and setup assignment node entries
        AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
        assignment.setProcessVariableName(RECORD_HISTORY_INT);
        // The flow evaluates this expression at run time. It reads RECORD_HISTORY, which the
        // global-variable mapping built below fills from _SAS_RECORD_HISTORY.
        assignment.setExpr("TOINT(" + RECORD_HISTORY + ")");
        // assign todays day and time to the proper process variable
        AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
        dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
        dateAssignment.setExpr("getEventSimulationDate()");

        // The three SKINNY_ entries start as copies of the incoming treatment tables. The hash
        // call's inputs are mapped from these SKINNY_ variables, not from the TREATMENTS_ tables.
        AssignmentNodeEntryType skinnyTmtAssign = factory.createAssignmentNodeEntryType();
        skinnyTmtAssign.setProcessVariableName("SKINNY_TREATMENT_TABLE");
        skinnyTmtAssign.setExpr("TREATMENTS_TABLE");

        AssignmentNodeEntryType skinnyUdfAssign = factory.createAssignmentNodeEntryType();
        skinnyUdfAssign.setProcessVariableName("SKINNY_TREATMENT_CUSTOM_TABLE");
        skinnyUdfAssign.setExpr("TREATMENTS_CUSTOM_TABLE");

        AssignmentNodeEntryType skinnyListAssign = factory.createAssignmentNodeEntryType();
        skinnyListAssign.setProcessVariableName("SKINNY_TREATMENT_CUSTOM_LIST_TABLE");
        skinnyListAssign.setExpr("TREATMENTS_CUSTOM_LIST_TABLE");

        // add the assignments to the assignment nodes
        assignments.getAssignments().add(assignment);
        assignments.getAssignments().add(dateAssignment);
        assignments.getAssignments().add(skinnyTmtAssign);
        assignments.getAssignments().add(skinnyUdfAssign);
        assignments.getAssignments().add(skinnyListAssign);        
        // add the assignment nodes, which contain the assignment node entries, to the flow
        flow.getAssignmentNodes().add(assignments);

        // create our flows process variables
        ProcessVariable prepareOnly = new ProcessVariable(RECORD_HISTORY,
                "Indicates whether history should be updated, or only validated.", 2);
        // Every variable created here goes into processVariables and reaches the flow only through
        // the registration loop at the end of the method.
        ProcessVariable prepareOnlyInt = new ProcessVariable(RECORD_HISTORY_INT,
                "Converted Record History for DS2 call", 0);
        ProcessVariable minTreatmentTable = new ProcessVariable ("SKINNY_TREATMENT_TABLE", "Skinny treatment table", 10);
        ProcessVariable minUdfTable = new ProcessVariable ("SKINNY_TREATMENT_CUSTOM_TABLE", "Skinny treatment custom detail table", 10);
        ProcessVariable minListTable = new ProcessVariable ("SKINNY_TREATMENT_CUSTOM_LIST_TABLE", "Skinny treatment custom detail list table", 10);
        
        processVariables.add(prepareOnly);
        processVariables.add(prepareOnlyInt);
        processVariables.add(minTreatmentTable);    
        processVariables.add(minUdfTable);
        processVariables.add(minListTable);
               
        // tell the flow to initialize the record history process variable using the given
        // mapping from a global variable.
        GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        // Caller names the global variable and callee names the process variable it initializes.
        mapping.setCaller("_SAS_RECORD_HISTORY");
        mapping.setCallee(RECORD_HISTORY);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
        CodeNodeType code = factory.createCodeNodeType();        
          
        code.setName("skinny");
        code.setDescription("Need to trim the UDF tables as much as possible to stay under 32K");
        code.setDisplayName("Minimize Treatment Tables");
        // The code node's expression comes entirely from DTUpdateSkinny; this method sets only its
        // name, description and display name.
        code.setExpression(DTUpdateSkinny.generateCodeNodeExpression());
          
        // In the transition chain this node follows the assignments and precedes the hash call.
        flow.getCodeNodes().add(code);

        // create activity nodes for this flow
        ActivityMethodCallNodeType hashActivityNode = factory.createActivityMethodCallNodeType();

        // This replaces the node created on the previous line, so only this second instance is
        // configured and added to the flow.
        hashActivityNode = factory.createActivityMethodCallNodeType();
        hashActivityNode.setName("hashActivityCall");
        hashActivityNode.setActivityName(dtActivity.getPhysicalName());
        hashActivityNode.setActivityMethodName(HASH_METHOD_NAME);
        // activity method input and output mapping for the hash activity node
        List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
        inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));
        inputMappings.add(new ActivityMapping("SCHEMA_NAME", "Schema_Name"));
        inputMappings.add(new ActivityMapping("PACKAGE_SURROGATE_KEY", "Package_Surrogate_Key"));
        inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "Response_Tracking_Code"));
        inputMappings.add(new ActivityMapping("SKINNY_TREATMENT_TABLE", "Treatments_Table"));
        inputMappings.add(new ActivityMapping("SKINNY_TREATMENT_CUSTOM_TABLE", "Treatments_Custom_Table"));
        inputMappings.add(new ActivityMapping("SKINNY_TREATMENT_CUSTOM_LIST_TABLE", "Treatments_Custom_List_Table"));
        inputMappings.add(new ActivityMapping("LIST_EXPORT_DELIMITER", "List_Export_Delimiter"));
        // Record_History receives the converted integer variable, not the raw RECORD_HISTORY.
        inputMappings.add(new ActivityMapping(RECORD_HISTORY_INT, "Record_History"));
        // constructs an input mapping between flow process variables and the activity
        // input variables
        for (ActivityMapping actMapping : inputMappings) {
            // Applies each pair as an input mapping on the hash node: the first argument names the
            // flow variable and the second names the activity input.
            actMapping.map(hashActivityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }

        // create mapping from package_hashcode output to _DT_PACKAGE_HASH
        // process variable on the flow
        ActivityMapping packageHashcodeMapping = new ActivityMapping(DT_PACKAGE_HASH, "Package_Hashcode");
        // An output mapping, so once the hash call finishes its Package_Hashcode result is copied
        // into _DT_PACKAGE_HASH.
        packageHashcodeMapping.map(hashActivityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
        // Adding it to the list here does not register it yet; that happens with all the others in
        // the final loop.
        processVariables.add(new ProcessVariable(DT_PACKAGE_HASH, "", 1));

        // add node to the flow
        flow.getActivityMethodCallNodes().add(hashActivityNode);
        
        
        ActivityMethodCallNodeType historyActivityNode = factory.createActivityMethodCallNodeType();

        // Replaces the node created on the previous line, the same pattern as the hash node.
        historyActivityNode = factory.createActivityMethodCallNodeType();
        historyActivityNode.setName("historyActivityCall");
        historyActivityNode.setActivityName(chActivity.getPhysicalName());
        historyActivityNode.setActivityMethodName(CICONTACT_HISTORY_METHOD_NAME);

        // activity method input mapping for decision services contact
        // history activity node
        inputMappings.clear();
        // The list was cleared just above and the hash node's mappings were already applied, so
        // these entries affect only the history node.
        inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "Reporting_Libref"));
        inputMappings.add(new ActivityMapping("SCHEMA_NAME", "Schema_Name"));
        inputMappings.add(new ActivityMapping("SUBJECT_TABLE_NAME", "Subject_Table_Name"));
        inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "Response_Tracking_Code"));
        inputMappings.add(new ActivityMapping("SUBJECT_TABLE", "Subject_Id_Table"));
        // This input depends on the hash call's output, which is why the hash node comes before
        // this one in the transition chain.
        inputMappings.add(new ActivityMapping(DT_PACKAGE_HASH, "Package_Hashcode"));
        inputMappings.add(new ActivityMapping("EXTERNAL_INFO_ID1", "External_Info_Id1"));
        inputMappings.add(new ActivityMapping("EXTERNAL_INFO_ID2", "External_Info_Id2"));
        inputMappings.add(new ActivityMapping("STATUS_CODE", "Status_Code"));
        inputMappings.add(new ActivityMapping(RECORD_HISTORY_INT, "Record_History"));
        // _TODAYS_DATETIME was set in the assignment node from getEventSimulationDate(), and here
        // it becomes the contact timestamp.
        inputMappings.add(new ActivityMapping("_TODAYS_DATETIME", "Contact_Dttm"));
        inputMappings.add(new ActivityMapping("IDENTIFIER_DATA_GRID", "Identifier_Table"));
        inputMappings.add(new ActivityMapping("IDENTIFIER_HASH_VAL", "Identifier_Hash_Val"));
        // constructs an input mapping between flow process variables and the activity
        // input variables
        for (ActivityMapping actMapping : inputMappings) {
            // Uses the same direction and factory as the hash node's loop, but targets
            // historyActivityNode.
            actMapping.map(historyActivityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }

        // add node to the flow
        flow.getActivityMethodCallNodes().add(historyActivityNode);

        // create and set up the reply node
        ReplyNodeType replyNode = factory.createReplyNodeType();
        replyNode.setName("reply");
        // The reply node is the last node in the unconditional chain built next.
        flow.getReplyNodes().add(replyNode);

        // construct the flow graph
        UnconditionalNodeTransitions.from(startNode).to(assignments).to(code).to(hashActivityNode).to(historyActivityNode).to(replyNode);

        // register all of the process variables in the flow
        for (ProcessVariable variable : processVariables) {
            // Runs after every node and variable has been added; a variable appended to
            // processVariables after this loop would never be registered on the flow.
            variable.register(flow, factory);
        }

        // The returned definition is fully wired, covering the event, nodes, mappings, transitions
        // and registered process variables.
        return flow;
    }

}
