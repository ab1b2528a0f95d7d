/*
 * Builds a decision-service flow definition that stages treatments for publishing, and stores it
 * on the design server. buildFlow links a start node to an assignment node that sets today's
 * datetime, then a code node, then a GeneralIO activity call, then a reply node. The code node's
 * script is duplicate-treatment removal followed by a rendered template. The template is filled
 * from a map of placeholder keys to process-variable names, and those variables are registered on
 * the flow at the very end. deploy validates the built flow before storing it, and deployIfMissing
 * first looks the flow up by its physical name and deploys only when none exists.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.assets.GIOStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSAddStagedTreatmentsEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.RemoveDuplicateTreatments;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOSQLParametersVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOSQLStatementVariable;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facilitates the deployment of the Decision Service for General IO flow to stage the treatments for publishing.
 *
 */
public class DSAddStagedTreatmentsGIOFlow extends DSFlowAsset implements GIOStagingAsset {

    /**
     * One static logger is shared by every instance; it is used only to report validation failures
     * in deploy.
     */
    private static Log log = LoggingService.getInstance().getLog(DSAddStagedTreatmentsGIOFlow.class);

    /**
     * Serves as both the flow's name in buildFlow and the physical name in getPhysicalName, so the
     * lookup in deployIfMissing finds the flow that deploy stores.
     */
    public static final String DS_ADD_STAGED_TREATMENTS_FLOW_NAME = "_SAS_ADD_STAGED_TREATMENTS_GIO_FLOW";

    /**
     * Node name, activity name and activity method name for the single activity-call node built in
     * buildFlow.
     */
    private static final String GENERAL_IO_ACTIVITY_NODE_NAME = "Insert";

    private static final String GENERAL_IO_ACTIVITY_NAME = "GeneralIO";

    private static final String GENERAL_IO_INSERT_METHOD = "SCInsertIntoTablePassthrough";

    /**
     * Callee parameter names of the GeneralIO insert method; each one receives a process variable
     * through an input mapping in buildFlow.
     */
    private static final String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";

    private static final String G_IO_SQL_STATEMENT = "G_IO_SQL_Statement";

    private static final String G_IO_SQL_PARAMETERS = "G_IO_SQL_Parameters";

    /**
     * Used three ways in buildFlow: as a process variable name, as the callee of the
     * global-variable mapping, and as the template's staging_global_variable value. All three must
     * agree.
     */
    private static final String SUBJECT_HASHING_SALT = "SUBJECT_HASHING_SALT";
    
    /**
     * Used both as a template placeholder value and as a registered process variable, so the
     * template and the flow's variables stay in step.
     */
    private static final String SUBJECT_IDS = "SUBJECT_IDS";

    /**
     * Like SUBJECT_IDS, these counts are passed into the template and also registered as process
     * variables.
     */
    private static final String UDF_COUNT = "UDF_COUNT";

    private static final String UDF_LIST_VALUE_COUNT = "UDF_LIST_VALUE_COUNT";

    private final RunTimeHelper runtimeHelper = new RunTimeHelper();

    @Override
    public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
        // The flow is rebuilt on every call, so each deploy validates the definition that
        // buildFlow produces at that moment.
        FlowDefinition flow = buildFlow();
        ProblemReport problems = designServer.validate(session, flow);
        // When validation reports problems, the failure is logged with the problem text and false
        // is returned, so put is never reached and nothing is stored.
        if (ProblemReport.hasProblems(problems)) {
            log.error("Couldn't deploy the flow: " + this.getPhysicalName() + " because of the following reasons: " + problems.getProblemsText());
            return false;
        }

        designServer.put(session, flow);
        return true;
    }

    @Override
    public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
        // Returns false without validating when a flow with this physical name already exists. A
        // false result can therefore mean the flow was already present or that validation failed.
        FlowDefinition flow = designServer.getFlow(session, this.getPhysicalName());
        if (flow != null) {
            return false;
        }
        return this.deploy(session, designServer);
    }

    /**
     * Creates the flow object.
     *
     * @return flow object.
     */
    @Override
    protected FlowDefinition buildFlow() throws ApplicationException {
        ObjectFactory factory = new ObjectFactory();
        FlowDefinition flow = factory.createFlowDefinition();

        flow.setName(DS_ADD_STAGED_TREATMENTS_FLOW_NAME);
        // The description text comes from a resource key, not a literal.
        flow.setDescription(CmResources.getResource("addstaged.gioflow.description.txt"));

        DSAddStagedTreatmentsEvent event = new DSAddStagedTreatmentsEvent();
        // The event object attaches its own definitions to the flow before any nodes are added.
        event.setupEventOnFlow(flow);

        StartNodeType startNode = factory.createStartNodeType();
        startNode.setName("start");
        flow.setStartNode(startNode);

        // Each later to() call adds an unconditional transition, so the order of those calls fixes
        // the path: start, assignments, code, Insert, reply.
        UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);

        // Variables gathered here are registered on the flow only in the loop at the end of this
        // method; anything added after that loop would not become part of the flow.
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // Determine today's simulation date
        addSimulationDateProcessVariable(processVariables);

        // Process variable holding the salt for the subject ids.
        ProcessVariable subjectHashingSalt = new ProcessVariable(SUBJECT_HASHING_SALT, "Subject Hashing Salt", 1);
        processVariables.add(subjectHashingSalt);

        // Maps the global variable _SAS_STAGING_VARIABLE onto the SUBJECT_HASHING_SALT process
        // variable, so the salt reaches the code node at runtime.
        GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCaller("_SAS_STAGING_VARIABLE");
        mapping.setCallee(SUBJECT_HASHING_SALT);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);

        AssignmentNodeType assignments = factory.createAssignmentNodeType();
        assignments.setName("assignments");

        // At runtime _TODAYS_DATETIME is set from getEventSimulationDate(). Because the assignment
        // node is linked before the code node, the date is available to the generated code.
        AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
        dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
        dateAssignment.setExpr("getEventSimulationDate()");
        assignments.getAssignments().add(dateAssignment);
        
        processVariables.add(GeneralIOSQLStatementVariable.instance());
        processVariables.add(GeneralIOSQLParametersVariable.instance());

        flow.getAssignmentNodes().add(assignments);
        transitions.to(assignments);

        // The code node is attached now, but its expression is filled in only after the template
        // has been rendered below.
        CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName("code");
        flow.getCodeNodes().add(codeNode);

        // Add the variables for the template.
        Map<String, Object> props = new HashMap<>();

        // Define Global Variables
        props.put("schema_name", "SCHEMA_NAME");
        // Keys are placeholders in the ci_add_staged_gio template, and values are the names the
        // generated code refers to. Values such as COUNT or TREATMENT_SK are also registered as
        // process variables below, so renaming one requires changing both places.
        props.put("staging_global_variable", SUBJECT_HASHING_SALT);

        // Define Repository and Tables
        props.put("business_context_code", "BUSINESS_CONTEXT_CODE");
        props.put("subject_id_code", "SUBJECT_ID_CODE");
        props.put("channel_code", "CHANNEL_CODE");

        // Values like TREATMENTS_TABLE and the custom tables repeat the names passed to
        // RemoveDuplicateTreatments, so both parts of the script work on the same tables.
        props.put("treatment_table", "TREATMENTS_TABLE");
        props.put("treatment_udf_table", "TREATMENTS_CUSTOM_TABLE");
        props.put("treatment_udf_list_table", "TREATMENTS_CUSTOM_LIST_TABLE");
        props.put("udf_xref_treatment_id", "XREF_TREATMENT_ID");
        props.put("subject_table", "SUBJECT_TABLE");

        // Define Variables
        props.put("subject_ids", SUBJECT_IDS);
        // PROCESSED_DTTM is a template value and also a registered process variable further down.
        props.put("prep_date", "PROCESSED_DTTM");

        props.put("treatment_count", "COUNT");
        props.put("treatment_contrib_sk", "TREATMENT_CONTRIB_CELL_PACKAGE_SK");
        props.put("treatment_guid", "TREATMENT_GUID");
        props.put("treatment_tracking_code", "TREATMENT_TRACKING_CODE");
        props.put("treatment_start_date", "TREATMENT_START_DTTM");
        props.put("treatment_end_date", "TREATMENT_END_DTTM");
        props.put("treatment_sk", "TREATMENT_SK");
        props.put("treatment_code", "TREATMENT_CODE");
        props.put("treatment_column", "TREATMENT_COLUMN");
        props.put("treatment_name", "TREATMENT_NAME");
        props.put("treatment_desc", "TREATMENT_DESC");
        props.put("treatment_score", "TREATMENT_SCORE");
        props.put("treatment_random_score_flag", "TREATMENT_RANDOM_SCORE_FLG");
        props.put("treatment_url", "TREATMENT_REF_URL");
        props.put("treatment_ref_text", "TREATMENT_REF_TEXT");
        props.put("treatment_folder", "TREATMENT_FOLDER");
        props.put("treatment_target_start_date", "TREATMENT_TARGET_START_DTTM");
        props.put("treatment_target_end_date", "TREATMENT_TARGET_END_DTTM");
        

        // Custom-field placeholders; the count, identifiers, flags and typed value names map to
        // process variables registered in the custom-field block below.
        props.put("udf_count", UDF_COUNT);
        props.put("udf_var_id", "VAR_ID");
        props.put("udf_name", "NAME");
        props.put("udf_tag", "TAG");
        props.put("udf_column_name", "COLUMN_NAME");
        props.put("udf_dynamic_flag", "DYNAMIC_FLAG");
        props.put("udf_required_flag", "REQUIRED_FLAG");
        props.put("udf_type", "TYPE");
        props.put("udf_string_value", "STRING_VALUE");
        props.put("udf_num_value", "NUM_VALUE");
        props.put("udf_boolean_value", "BOOLEAN_VALUE");
        props.put("udf_date_value", "DATE_VALUE");
        props.put("udf_link_value", "LINK_VALUE");
        
        // List-value placeholders for the custom list table; LIST_ID and UDF_LIST_VALUE_COUNT are
        // among the registered variables.
        props.put("udf_xref_list_id", "XREF_LIST_ID");
        props.put("udf_list_id", "LIST_ID");
        props.put("udf_list_display_value", "DISPLAY_VALUE");
        props.put("udf_list_value", "LIST_VALUE");
        props.put("udf_list_order", "ORDER");
        props.put("udf_list_value_count", UDF_LIST_VALUE_COUNT);

        // The script is wrapped in DO; ... END;. The duplicate-removal code is written first, so
        // it runs before the template's code in the same block.
        StringBuilder code = new StringBuilder();
        code.append("\n");
        code.append("DO;\n");        
        new RemoveDuplicateTreatments("TREATMENTS_TABLE","TREATMENTS_CUSTOM_TABLE","TREATMENTS_CUSTOM_LIST_TABLE").createCode(code);
        code.append("\n");
        
        // Renders the named template with the props map and appends the result after the
        // duplicate-removal code.
        String expression = TemplateLoader.createCode("ci_add_staged_gio", props);
        code.append(expression);
        code.append("\n");
        code.append("END;\n");        
        // The finished script becomes the code node's expression, and the node is then linked
        // after the assignments.
        codeNode.setExpression(code.toString());
        transitions.to(codeNode);

        // These registrations cover the variables the template references, starting with the
        // subject ids and the processed timestamp.
        processVariables.add(new ProcessVariable(SUBJECT_IDS,"",6));
        
        processVariables.add(new ProcessVariable("PROCESSED_DTTM", "", 8));

        // Add treatment variables.
        processVariables.add(new ProcessVariable("COUNT", "", 5));
        // Treatment fields written into the script through the props map; each name here must
        // match its props value exactly.
        processVariables.add(new ProcessVariable("TREATMENT_CONTRIB_CELL_PACKAGE_SK", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_GUID", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_TRACKING_CODE", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_START_DTTM", "", 8));
        processVariables.add(new ProcessVariable("TREATMENT_END_DTTM", "", 8));
        processVariables.add(new ProcessVariable("TREATMENT_TARGET_START_DTTM", "", 8));
        processVariables.add(new ProcessVariable("TREATMENT_TARGET_END_DTTM", "", 8));
        processVariables.add(new ProcessVariable("TREATMENT_SK", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_CODE", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_COLUMN", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_NAME", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_DESC", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_SCORE", "", 7));
        processVariables.add(new ProcessVariable("TREATMENT_RANDOM_SCORE_FLG", "", 9));
        processVariables.add(new ProcessVariable("TREATMENT_REF_URL", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_REF_TEXT", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_FOLDER", "", 6));

        // Add treatment custom field variables.
        processVariables.add(new ProcessVariable(UDF_COUNT, "", 5));
        // Custom-field attributes and typed values used by the template's custom-field logic.
        processVariables.add(new ProcessVariable("VAR_ID", "", 6));
        processVariables.add(new ProcessVariable("NAME", "", 6));
        processVariables.add(new ProcessVariable("TYPE", "", 6));
        processVariables.add(new ProcessVariable("TAG", "", 6));
        processVariables.add(new ProcessVariable("COLUMN_NAME", "", 6));
        processVariables.add(new ProcessVariable("DYNAMIC_FLAG", "", 9));
        processVariables.add(new ProcessVariable("REQUIRED_FLAG", "", 9));
        
        // List identifier and list-value count for custom fields that hold list values.
        processVariables.add(new ProcessVariable("LIST_ID", "", 6));
        processVariables.add(new ProcessVariable(UDF_LIST_VALUE_COUNT, "", 5));        

        processVariables.add(new ProcessVariable("STRING_VALUE", "", 6));
        processVariables.add(new ProcessVariable("NUM_VALUE", "", 7));
        processVariables.add(new ProcessVariable("BOOLEAN_VALUE", "", 9));
        processVariables.add(new ProcessVariable("DATE_VALUE", "", 8));
       
        ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();

        activityNode = factory.createActivityMethodCallNodeType();
        // Configures the node to call SCInsertIntoTablePassthrough on the GeneralIO activity under
        // the node name Insert.
        activityNode.setName(GENERAL_IO_ACTIVITY_NODE_NAME);
        activityNode.setActivityName(GENERAL_IO_ACTIVITY_NAME);
        activityNode.setActivityMethodName(GENERAL_IO_INSERT_METHOD);

        List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();

        // Passes the REPORTING_LIBREF process variable in as the library name.
        ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller("REPORTING_LIBREF");
        mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
        activityNode.getInputParameterMappings().add(mapVariable);

        mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        // The SQL statement and its parameters reach the insert method from the
        // _G_IO_SQL_STATEMENT and _G_IO_SQL_PARAMETERS process variables.
        mapVariable.setCaller("_G_IO_SQL_STATEMENT");
        mapVariable.setCallee(G_IO_SQL_STATEMENT);
        activityNode.getInputParameterMappings().add(mapVariable);
        
        mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller("_G_IO_SQL_PARAMETERS");
        mapVariable.setCallee(G_IO_SQL_PARAMETERS);
        activityNode.getInputParameterMappings().add(mapVariable);
        
        for (ActivityMapping actMapping: inputMappings) {
            actMapping.map(activityNode,ActivityMapping.MappingDirection.INPUT,factory);
        }
        
        // The Insert node is linked after the code node, so it runs after the generated script.
        flow.getActivityMethodCallNodes().add(activityNode);
        transitions.to(activityNode);

        // Write the reply node.
        ReplyNodeType replyNode = factory.createReplyNodeType();
        // The reply node is linked last and ends the path.
        replyNode.setName("reply");
        flow.getReplyNodes().add(replyNode);
        transitions.to(replyNode);

        // Every variable collected above is registered on the flow here, after all the nodes
        // exist.
        for (ProcessVariable variable : processVariables) {
            variable.register(flow, factory);
        }

        return flow;

    }

    @Override
    public String getPhysicalName() {
        // Matches the flow name set in buildFlow.
        return DS_ADD_STAGED_TREATMENTS_FLOW_NAME;
    }

}
