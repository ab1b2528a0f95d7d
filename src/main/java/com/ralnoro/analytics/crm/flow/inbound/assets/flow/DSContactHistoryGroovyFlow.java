package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesGroovyActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactHistoryEvent;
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
 * Groovy contact-history flow: start, assignments, hash activity, contact-history activity, reply.
 * Both activities must be set before buildFlow, which calls getPhysicalName on each without a null
 * check.
 */
public class DSContactHistoryGroovyFlow extends DSFlowAsset {
    public static final String DS_CONTACT_HISTORY_FLOW_NAME   = "_SAS_CONTACT_HISTORY_GROOVY_FLOW";
    private static final String HASH_METHOD_NAME              = "execute";
    private static final String CICONTACT_HISTORY_METHOD_NAME = "execute";
    private static final String DT_PACKAGE_HASH               = "_DT_PACKAGE_HASH";
    private DecisionServicesGroovyActivity                      chActivity = null;
    private DecisionServicesGroovyActivity                      dtActivity = null;
    
    @Override
    public String getPhysicalName() {
        // Same constant as the name set on the flow in buildFlow, so the asset and the flow always
        // share one name.
        return DS_CONTACT_HISTORY_FLOW_NAME;
    }

    public void setChActivity(DecisionServicesGroovyActivity chActivity) {
        this.chActivity = chActivity;
    }

    public void setDtActivity(DecisionServicesGroovyActivity dtActivity) {
        this.dtActivity = dtActivity;
    }

    /**
     * 
     * @return The flow.
     * @throws ApplicationException
     */
    @Override
    protected FlowDefinition buildFlow() throws ApplicationException {
        ObjectFactory factory = new ObjectFactory();

        // create flow definition
        FlowDefinition flow = factory.createFlowDefinition();
        flow.setName(DS_CONTACT_HISTORY_FLOW_NAME);
        flow.setDescription(CmResources.getResource("contacthistory.flowgroovy.description.txt"));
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
        // assign todays day and time to the proper process variable
        AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
        dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
        dateAssignment.setExpr("getEventSimulationDate()");
        // add the assignments to the assignment nodes
        assignments.getAssignments().add(dateAssignment);
        // add the assignment nodes, which contain the assignment node entries, to the flow
        flow.getAssignmentNodes().add(assignments);

        // create our flows process variables
        ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY",
                "Indicates whether history should be updated, or only validated.", 2);
        // tell the flow to initialize the record history process variable using the given
        // mapping from a global variable.
        GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        // Fills _RECORD_HISTORY from the _SAS_RECORD_HISTORY global variable. Note the leading
        // underscore, which the DS2 flow's RECORD_HISTORY does not have.
        mapping.setCallee("_RECORD_HISTORY");
        mapping.setCaller("_SAS_RECORD_HISTORY");
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
        processVariables.add(recordHistory);

        // create activity nodes for this flow
        ActivityMethodCallNodeType hashActivityNode = factory.createActivityMethodCallNodeType();

        hashActivityNode = factory.createActivityMethodCallNodeType();
        hashActivityNode.setName("hashActivityCall");
        hashActivityNode.setActivityName(dtActivity.getPhysicalName());
        hashActivityNode.setActivityMethodName(HASH_METHOD_NAME);
        // activity method input and output mapping for the hash activity node
        List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
        // The first argument is the flow process variable and the second is the Groovy activity's
        // input, in camelCase.
        inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "reportingLibref"));
        inputMappings.add(new ActivityMapping("SCHEMA_NAME", "schemaName"));
        inputMappings.add(new ActivityMapping("PACKAGE_SURROGATE_KEY", "packageSurrogateKey"));
        inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "responseTrackingCode"));
        // The Groovy hash activity reads the full TREATMENTS_ tables directly; there is no copying
        // or trimming step as in the DS2 flow.
        inputMappings.add(new ActivityMapping("TREATMENTS_TABLE", "treatmentsTable"));
        inputMappings.add(new ActivityMapping("TREATMENTS_CUSTOM_TABLE", "treatmentsCustomTable"));
        inputMappings.add(new ActivityMapping("TREATMENTS_CUSTOM_LIST_TABLE", "treatmentsCustomListTable"));
        inputMappings.add(new ActivityMapping("LIST_EXPORT_DELIMITER", "listExportDelimiter"));
        // _RECORD_HISTORY goes to the activity as it arrives from the global variable, without the
        // TOINT conversion the DS2 flow applies.
        inputMappings.add(new ActivityMapping("_RECORD_HISTORY", "recordHistory"));
        // constructs an input mapping between flow process variables and the activity
        // input variables
        for (ActivityMapping actMapping : inputMappings) {
            actMapping.map(hashActivityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }

        // create mapping from package_hashcode output to _DT_PACKAGE_HASH
        // process variable on the flow
        ActivityMapping packageHashcodeMapping = new ActivityMapping(DT_PACKAGE_HASH,
                "packageHashCode");
        // The packageHashCode output is stored in _DT_PACKAGE_HASH and read back by the history
        // node, so the hash call must come before it in the graph.
        packageHashcodeMapping.map(hashActivityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
        processVariables.add(new ProcessVariable(DT_PACKAGE_HASH, "", 1));
        // add node to the flow
        flow.getActivityMethodCallNodes().add(hashActivityNode);

        ActivityMethodCallNodeType historyActivityNode = factory.createActivityMethodCallNodeType();

        historyActivityNode = factory.createActivityMethodCallNodeType();
        historyActivityNode.setName("historyActivityCall");
        historyActivityNode.setActivityName(chActivity.getPhysicalName());
        historyActivityNode.setActivityMethodName(CICONTACT_HISTORY_METHOD_NAME);

        // activity method input mapping for decision services contact
        // history activity node
        inputMappings.clear();
        inputMappings.add(new ActivityMapping("REPORTING_LIBREF", "reportingLibref"));
        inputMappings.add(new ActivityMapping("SCHEMA_NAME", "schemaName"));
        inputMappings.add(new ActivityMapping("SUBJECT_TABLE_NAME", "subjectTableName"));
        inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE", "responseTrackingCode"));
        inputMappings.add(new ActivityMapping("SUBJECT_TABLE", "subjectIdTable"));
        inputMappings.add(new ActivityMapping(DT_PACKAGE_HASH, "packageHashCode"));
        inputMappings.add(new ActivityMapping("EXTERNAL_INFO_ID1", "externalInfoId1"));
        inputMappings.add(new ActivityMapping("EXTERNAL_INFO_ID2", "externalInfoId2"));
        inputMappings.add(new ActivityMapping("STATUS_CODE", "statusCode"));
        inputMappings.add(new ActivityMapping("_RECORD_HISTORY", "recordHistory"));
        // contactDttm comes from _TODAYS_DATETIME, which the assignment node sets from
        // getEventSimulationDate().
        inputMappings.add(new ActivityMapping("_TODAYS_DATETIME", "contactDttm"));
        inputMappings.add(new ActivityMapping("IDENTIFIER_DATA_GRID", "identifierTable"));
        inputMappings.add(new ActivityMapping("IDENTIFIER_HASH_VAL", "identifierHashVal"));
        // constructs an input mapping between flow process variables and the activity
        // input variables
        for (ActivityMapping actMapping : inputMappings) {
            actMapping.map(historyActivityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }

        // add node to the flow
        flow.getActivityMethodCallNodes().add(historyActivityNode);

        // create and set up the reply node
        ReplyNodeType replyNode = factory.createReplyNodeType();
        replyNode.setName("reply");
        flow.getReplyNodes().add(replyNode);

        // construct the flow graph
        UnconditionalNodeTransitions.from(startNode).to(assignments).to(hashActivityNode).to(
                historyActivityNode).to(replyNode);

        // register all of the process variables in the flow
        for (ProcessVariable variable : processVariables) {
            // Registration runs last so _DT_PACKAGE_HASH, added while building the hash node, is
            // included. Variables added to the list after this loop are never registered.
            variable.register(flow, factory);
        }

        return flow;
    }

}
