/*
 * Assembles a flow definition that reads staged treatment rows through one activity call, then
 * validates it and stores it on the design server. buildFlow creates each node and links them in
 * one unconditional chain through a single transitions object. It also collects process variables
 * in a list that is registered on the flow only after the reply node is added. One props map
 * carries process variable names into the code templates: first the code node that runs before the
 * read, then the response code node that reads the activity's result table. deployIfMissing looks
 * up the physical name and calls deploy only when nothing is stored under it.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.assets.GIOStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSRetrieveStagedTreatmentsEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOResultTable;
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
 * Builds and deploys the flow that reads staged treatments through the GeneralIO activity. The
 * nodes run in this order: start, assignments, code, Read, responseCode, reply.
 */
public class DSRetrieveStagedTreatmentsGIOFlow extends DSFlowAsset implements GIOStagingAsset {

    /**
     * Log for DSRetrieveStagedTreatmentsGIOFlow
     */
    private static Log log = LoggingService.getInstance().getLog(DSRetrieveStagedTreatmentsGIOFlow.class);

    /**
     * The flow name. Note that the referenced event must be the staging retrieve event.
     */
    public static final String DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME = "_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW";

    /**
     * Name given to the activity call node in the flow; the node order in the class comment refers
     * to it by this name.
     */
    private static final String GENERAL_IO_ACTIVITY_NODE_NAME = "Read";
    /**
     * Together with the method name below, this selects which activity method the Read node
     * invokes.
     */
    private static final String GENERAL_IO_ACTIVITY_NAME = "GeneralIO";
    private static final String GENERAL_IO_READ_METHOD = "SCReadTablePassthrough";

    // input and output params for activity
    private static final String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";

    /**
     * Activity-side parameter names used as callees in the mappings; the flow side uses the
     * underscored process variable names, such as _G_IO_SQL_STATEMENT, set in buildFlow.
     */
    private static final String G_IO_SQL_STATEMENT = "G_IO_SQL_Statement";
    private static final String G_IO_SQL_PARAMETERS = "G_IO_SQL_Parameters";
    private static final String G_IO_RESULT_TABLE = "G_IO_Result_Table";


    // Variables
    private static final String SUBJECT_HASHING_SALT = "SUBJECT_HASHING_SALT";
    /**
     * These names are used both to register process variables and as values in the template props,
     * so one constant keeps the two in step.
     */
    private static final String SUBJECT_IDS = "SUBJECT_IDS";
    private static final String UDF_COUNT = "UDF_COUNT";
    private static final String UDF_LIST_VALUE_COUNT = "UDF_LIST_VALUE_COUNT";


    /**
     * Validation runs before anything is stored. If validation reports problems, they are logged,
     * nothing is put and false is returned.
     */
    @Override
    public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
        // The definition is rebuilt from scratch on every call; nothing is cached between deploy
        // calls.
        FlowDefinition flow = buildFlow();
        ProblemReport problems = designServer.validate(session, flow);
        if (ProblemReport.hasProblems(problems)) {
            // The physical name identifies which flow failed, and the problems text carries the
            // validator's reasons.
            log.error("Couldn't deploy the flow: " + getPhysicalName() + " because of the following reasons: "
                            + problems.getProblemsText());
            return false;
        } else {
            // put is reached only after a report without problems, so this method never stores a
            // definition that failed validation.
            designServer.put(session, flow);
            return true;
        }
    }

    /**
     * A flow already stored under the physical name is left as it is, even if it differs from what
     * buildFlow would produce. In that case false is returned and nothing is validated.
     */
    @Override
    public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {

        // A non-null result is enough to skip deployment; the stored definition is not compared
        // with a freshly built one.
        FlowDefinition flow = designServer.getFlow(session, getPhysicalName());
        if (flow != null) {
            return false;
        }

        // A missing flow goes through the full deploy, so a validation failure still makes this
        // return false.
        return deploy(session, designServer);


    }

    /**
     * Each call uses a new ObjectFactory and returns a new definition. Node order follows the
     * sequence of transitions.to calls, not the order in which nodes are added to the flow's
     * lists. Variables declared between node steps are not registered at that point; all of them
     * are registered in one pass at the end, in the order they were added.
     */
    @Override
    protected FlowDefinition buildFlow() throws ApplicationException {
        ObjectFactory factory = new ObjectFactory();

        FlowDefinition flow = factory.createFlowDefinition();
        // Same constant as getPhysicalName, so deployIfMissing finds the stored flow under the
        // name set here.
        flow.setName(DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME);

        DSRetrieveStagedTreatmentsEvent event = new DSRetrieveStagedTreatmentsEvent();

        flow.setDescription(CmResources.getResource("retrievestagedtreatments.flowgio.description.txt"));
        // The event is applied to the flow before any node exists, and the same instance is used
        // again on the reply node at the end.
        event.setupEventOnFlow(flow);

        // START
        StartNodeType startNode = factory.createStartNodeType();
        startNode.setName("start");
        // The start node is both the flow's entry point and the head of the transitions chain
        // created next.
        flow.setStartNode(startNode);

        // Each to() call below adds the next node to the chain started here. Reordering those
        // calls reorders the flow.
        UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);

        // Only variables added to this list are registered by the loop at the end of the method.
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // Added first, so it is the first variable registered at the end.
        addSimulationDateProcessVariable(processVariables);

        // map salt from global to flow variable
        ProcessVariable subjectHashingSalt = new ProcessVariable(SUBJECT_HASHING_SALT, "Subject Hashing Salt", 1);
        processVariables.add(subjectHashingSalt);
        // Caller is the global side and callee the process side; the activity mappings below use
        // the same caller/callee pattern.
        GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCaller("_SAS_STAGING_VARIABLE");
        mapping.setCallee(SUBJECT_HASHING_SALT);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);

        // assignments -- set the current date from the event simulation date
        AssignmentNodeType assignments = factory.createAssignmentNodeType();
        assignments.setName("assignments");
        AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
        dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
        // The expression is stored as text and evaluated when the flow runs, not while it is
        // built.
        dateAssignment.setExpr("getEventSimulationDate()");
        assignments.getAssignments().add(dateAssignment);
        flow.getAssignmentNodes().add(assignments);

        // Links start to assignments.
        transitions.to(assignments);

        // required variables for GENERAL IO
        processVariables.add(GeneralIOSQLStatementVariable.instance());
        processVariables.add(GeneralIOSQLParametersVariable.instance());
        processVariables.add(GeneralIOResultTable.instance());

        // prepare for retrieval
        CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName("code");
        flow.getCodeNodes().add(codeNode);

        // The values are process variable names substituted into the template. Renaming a
        // registered variable, such as SUBJECT_IDS, means changing it here too.
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("subject_table", "SUBJECT_TABLE");
        props.put("subject_ids", SUBJECT_IDS);
        props.put("schema_name", "SCHEMA_NAME");
        props.put("business_context_code", "BUSINESS_CONTEXT_CODE");
        props.put("subject_id_code", "SUBJECT_ID_CODE");
        props.put("channel_code", "CHANNEL_CODE");
        // The salt is passed by its process variable name, the same variable that the global
        // mapping above fills.
        props.put("staging_global_variable", SUBJECT_HASHING_SALT);

        // The template is rendered now with these names, and the resulting text becomes the code
        // node's expression.
        codeNode.setExpression(TemplateLoader.createCode("ci_retrieve_staged_gio", props));
        // Links assignments to the code node.
        transitions.to(codeNode);

        // now add variables for registering, subject id columns first

        processVariables.add(new ProcessVariable(SUBJECT_IDS, "", 6));
        processVariables.add(new ProcessVariable("PROCESSED_DTTM", "", 8));
        processVariables.add(new ProcessVariable("COUNT", "", 5));

        // Several names here reappear as values in the response props below; for example
        // TREATMENT_GUID is passed under treatment_guid, so a rename has to be made in both
        // places.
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
        processVariables.add(new ProcessVariable("TREATMENT_PARENT_FOLDER", "", 6));

        // Kept as a constant because the same name is passed to the response template under
        // udf_count.
        processVariables.add(new ProcessVariable(UDF_COUNT, "", 5));
        processVariables.add(new ProcessVariable("VAR_ID", "", 6));
        processVariables.add(new ProcessVariable("NAME", "", 6));
        processVariables.add(new ProcessVariable("TYPE", "", 6));
        processVariables.add(new ProcessVariable("TAG", "", 6));
        processVariables.add(new ProcessVariable("COLUMN_NAME", "", 6));
        processVariables.add(new ProcessVariable("DYNAMIC_FLAG", "", 9));
        processVariables.add(new ProcessVariable("REQUIRED_FLAG", "", 9));

        // LIST_ID is also passed to the response template under udf_list_id.
        processVariables.add(new ProcessVariable("LIST_ID", "", 6));

        // Also passed to the response template under udf_list_value_count.
        processVariables.add(new ProcessVariable(UDF_LIST_VALUE_COUNT, "", 5));
        processVariables.add(new ProcessVariable("STRING_VALUE", "", 6));
        processVariables.add(new ProcessVariable("NUM_VALUE", "", 7));
        processVariables.add(new ProcessVariable("BOOLEAN_VALUE", "", 9));
        processVariables.add(new ProcessVariable("DATE_VALUE", "", 8));

        // call activity
        ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
        activityNode = factory.createActivityMethodCallNodeType();
        // The node, activity and method names set here decide what the Read step calls.
        activityNode.setName(GENERAL_IO_ACTIVITY_NODE_NAME);
        activityNode.setActivityName(GENERAL_IO_ACTIVITY_NAME);
        activityNode.setActivityMethodName(GENERAL_IO_READ_METHOD);

        List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();

        // Callers are flow process variables and callees are the GeneralIO activity parameters.
        // These are the library, the SQL text and its parameters, which the code node prepares.
        ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        // REPORTING_LIBREF supplies the library name; it is not added to processVariables in this
        // method.
        mapVariable.setCaller("REPORTING_LIBREF");
        mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
        activityNode.getInputParameterMappings().add(mapVariable);

        mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller("_G_IO_SQL_STATEMENT");
        mapVariable.setCallee(G_IO_SQL_STATEMENT);
        activityNode.getInputParameterMappings().add(mapVariable);

        mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller("_G_IO_SQL_PARAMETERS");
        mapVariable.setCallee(G_IO_SQL_PARAMETERS);
        activityNode.getInputParameterMappings().add(mapVariable);
        // Any ActivityMapping objects in inputMappings are applied in the INPUT direction after
        // the explicit mappings above.
        for (ActivityMapping actMapping : inputMappings) {
            actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }

        List<ActivityMapping> outputMappings = new ArrayList<ActivityMapping>();

        // The activity writes its result into _G_IO_RESULT_TABLE. The response template reads that
        // variable through result_table below.
        mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller("_G_IO_RESULT_TABLE");
        mapVariable.setCallee(G_IO_RESULT_TABLE);
        activityNode.getOutputParameterMappings().add(mapVariable);

        // Any ActivityMapping objects in outputMappings are applied in the OUTPUT direction after
        // the result table mapping.
        for (ActivityMapping actMapping : outputMappings) {
            actMapping.map(activityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
        }

        // The node is added to the flow's list, and then linked after the code node.
        flow.getActivityMethodCallNodes().add(activityNode);
        transitions.to(activityNode);

        // handle the response
        CodeNodeType responseCodeNode = factory.createCodeNodeType();
        // A second code node, separate from the one that runs before the read.
        responseCodeNode.setName("responseCode");
        flow.getCodeNodes().add(responseCodeNode);

        // The same map is reused for the response templates. Clearing it keeps keys from the
        // retrieval template out of them.
        props.clear();

        // result_table names the same variable the activity's output mapping writes, which is how
        // the read result reaches the response code.
        props.put("result_table", "_G_IO_RESULT_TABLE");
        props.put("treatment_table", "TREATMENTS_TABLE");
        props.put("treatment_udf_table", "TREATMENTS_CUSTOM_TABLE");
        props.put("treatment_udf_list_table", "TREATMENTS_CUSTOM_LIST_TABLE");
        // Some values here, such as TREATMENT_ID, TREATMENT_STAGED, XREF_TREATMENT_ID,
        // XREF_LIST_ID, LINK_VALUE, ORDER, DISPLAY_VALUE and LIST_VALUE, are not added to
        // processVariables in this method.
        props.put("treatment_id", "TREATMENT_ID");
        props.put("treatment_name", "TREATMENT_NAME");
        props.put("treatment_guid", "TREATMENT_GUID");
        props.put("treatment_column", "TREATMENT_COLUMN");
        props.put("treatment_code", "TREATMENT_CODE");
        props.put("treatment_url", "TREATMENT_REF_URL");
        props.put("treatment_ref_text", "TREATMENT_REF_TEXT");
        props.put("treatment_desc", "TREATMENT_DESC");
        props.put("treatment_sk", "TREATMENT_SK");
        props.put("treatment_contrib_sk", "TREATMENT_CONTRIB_CELL_PACKAGE_SK");
        props.put("treatment_folder", "TREATMENT_FOLDER");
        props.put("treatment_parent_folder", "TREATMENT_PARENT_FOLDER");
        props.put("treatment_tracking_code", "TREATMENT_TRACKING_CODE");
        // The staged count is passed as the COUNT variable registered earlier.
        props.put("treatment_staged_count", "COUNT");
        props.put("treatment_start_date", "TREATMENT_START_DTTM");
        props.put("treatment_end_date", "TREATMENT_END_DTTM");
        // The preparation date is taken from PROCESSED_DTTM.
        props.put("treatment_prep_date", "PROCESSED_DTTM");
        props.put("treatment_target_start_date", "TREATMENT_TARGET_START_DTTM");
        props.put("treatment_target_end_date", "TREATMENT_TARGET_END_DTTM");
        props.put("treatment_staged", "TREATMENT_STAGED");
        props.put("treatment_score", "TREATMENT_SCORE");
        props.put("treatment_random_score_flg", "TREATMENT_RANDOM_SCORE_FLG");
        props.put("udf_xref_treatment_id", "XREF_TREATMENT_ID");
        props.put("udf_name", "NAME");
        props.put("udf_type", "TYPE");
        props.put("udf_tag", "TAG");
        props.put("udf_var_id", "VAR_ID");
        props.put("udf_column_name", "COLUMN_NAME");
        props.put("udf_dynamic_flag", "DYNAMIC_FLAG");
        props.put("udf_required_flag", "REQUIRED_FLAG");
        props.put("udf_num_value", "NUM_VALUE");
        props.put("udf_string_value", "STRING_VALUE");
        props.put("udf_date_value", "DATE_VALUE");
        props.put("udf_boolean_value", "BOOLEAN_VALUE");
        props.put("udf_xref_list_id", "XREF_LIST_ID");
        props.put("udf_link_value", "LINK_VALUE");
        props.put("udf_list_id", "LIST_ID");
        props.put("udf_list_order", "ORDER");
        props.put("udf_list_display_value", "DISPLAY_VALUE");
        props.put("udf_list_value", "LIST_VALUE");
        props.put("udf_count", UDF_COUNT);
        // Together with udf_count, this passes the two count variables that are backed by class
        // constants.
        props.put("udf_list_value_count", UDF_LIST_VALUE_COUNT);

        // Both templates receive the same props and are joined into one expression. The
        // empty-table code comes first, so it runs before the response code.
        StringBuffer sb = new StringBuffer(TemplateLoader.createCode("ci_create_empty_treatment_tables", props));

        // Nothing is inserted between the two rendered texts, so any separator between them has to
        // come from the templates themselves.
        sb.append(TemplateLoader.createCode("ci_retrieve_staged_gio_response", props));
        // The combined text becomes the response node's single expression.
        responseCodeNode.setExpression(sb.toString());
        // Links the Read node to the response code node.
        transitions.to(responseCodeNode);

        ReplyNodeType replyNode = factory.createReplyNodeType();
        replyNode.setName("reply");
        // The event sets up what the reply node returns, matching the event set on the flow above.
        event.setupEventOnReply(replyNode, flow);
        flow.getReplyNodes().add(replyNode);
        // The reply node is linked last, closing the chain after responseCode.
        transitions.to(replyNode);

        // NOW REGISTER ALL PROCESS VARIABLES
        for (ProcessVariable variable : processVariables) {
            // Registration runs after every node exists and keeps list order: simulation date,
            // salt, the three GeneralIO variables, then the subject, treatment and custom-field
            // columns.
            variable.register(flow, factory);
        }

        // The returned definition has not been validated yet; deploy validates it before storing.
        return flow;
    }

    /**
     * This is the name deployIfMissing looks up, so it also decides whether an existing flow is
     * kept.
     */
    @Override
    public String getPhysicalName() {
        // Same constant that buildFlow sets as the flow's name.
        return DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME;
    }
}
