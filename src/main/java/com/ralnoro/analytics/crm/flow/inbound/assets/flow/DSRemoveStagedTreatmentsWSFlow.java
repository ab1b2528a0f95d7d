/*
 * Builds and deploys a flow definition that removes staged treatments through a web-service
 * activity call and returns the removed treatments in its reply. buildFlow assembles the flow from
 * a start node, a date assignment, a template-generated code node that prepares the request
 * inputs, the activity call, a second template-generated code node that shapes the response, and a
 * reply node. Process variable names link these pieces: the names given to the templates are the
 * same ones bound to request and response fields of the activity. The activity must be supplied
 * through setActivity before buildFlow runs. deploy validates the built flow on the design server
 * and stores it only when no problems are reported, and deployIfMissing deploys only when no flow
 * with this name already exists.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSRemoveStagedTreatmentsEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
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
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every instance builds and reports the same fixed flow name, so two instances deploy to, and look
 * up, the same stored definition.
 */
public class DSRemoveStagedTreatmentsWSFlow extends DSFlowAsset implements DecisionServicesStagingAsset {
	
	private static Log log = LoggingService.getInstance().getLog(DSRemoveStagedTreatmentsWSFlow.class);

    /**
     * Serves both as the built flow's name and as the physical name used by deployIfMissing, so
     * changing it means an already deployed flow under the old name is no longer found and a
     * second one gets stored.
     */
    public static final String DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME = "_SAS_REMOVE_STAGED_TREATMENTS_WS_FLOW";

    /**
     * Namespace in braces followed by a service, port and operation path; it is set as the
     * activity method name of the call node in buildFlow.
     */
    private static final String REMOVE_STAGED_TREATMENTS_METHOD_NAME = "{staging.webservices.ccs.crm.analytics.ralnoro.com}StagingService/StagingServiceInterfaceSoap11/removeTreatments";
    /**
     * Each base starts with its own namespace declaration so every path built from it is
     * self-contained, and each ends in "ns1:" so a field name can be appended. BASE1 reaches
     * fields under the request's TreatmentLookupKey, BASE2 top-level request fields, and BASE3
     * fields of each Treatments element in the response. For example BASE2 + "guid" ends in
     * "ns1:RemoveTreatments/ns1:guid".
     */
    private static final String REMOVE_STAGED_TREATMENTS_BASE1 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:RemoveTreatments/ns1:TreatmentLookupKey/ns1:";
    private static final String REMOVE_STAGED_TREATMENTS_BASE2 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:RemoveTreatments/ns1:";
    private static final String REMOVE_STAGED_TREATMENTS_BASE3 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:RemoveTreatmentsResponse/ns1:Treatments/ns1:";

    /**
     * Request-side paths (BASE1 and BASE2) are used only as activity input mappings; response-side
     * paths (BASE3) only as output mappings.
     */
    private static final String REMOVE_STAGED_TREATMENTS_RETURN_TREATMENTS_FLAG = REMOVE_STAGED_TREATMENTS_BASE2 + "retrieveTreatmentData";
    private static final String REMOVE_STAGED_TREATMENTS_BC_CODE         = REMOVE_STAGED_TREATMENTS_BASE1 + "businessContextCode";
    private static final String REMOVE_STAGED_TREATMENTS_CHANNEL_CODE    = REMOVE_STAGED_TREATMENTS_BASE1 + "channelCode";
    private static final String REMOVE_STAGED_TREATMENTS_SUBJECT_ID_CODE = REMOVE_STAGED_TREATMENTS_BASE1 + "subjectIdCode";
    private static final String REMOVE_STAGED_TREATMENTS_SUBJECT_IDS     = REMOVE_STAGED_TREATMENTS_BASE1 + "subjectIds";
    private static final String REMOVE_STAGED_TREATMENTS_SUBJECT_HASHING_SALT        = REMOVE_STAGED_TREATMENTS_BASE1 + "subjectHashSalt";
    /**
     * Same element name as the channel code path above but at the top level of the request rather
     * than under the lookup key; the lookup-key one is fed EMPTY_CHANNEL_CODE while this one is
     * fed CHANNEL_CODE.
     */
    private static final String REMOVE_STAGED_TREATMENTS_CHANNEL_CODE2   = REMOVE_STAGED_TREATMENTS_BASE2 + "channelCode";
    private static final String REMOVE_STAGED_TREATMENTS_GUID            = REMOVE_STAGED_TREATMENTS_BASE2 + "guid";
    private static final String REMOVE_STAGED_TREATMENTS_TRACKING_CODE   = REMOVE_STAGED_TREATMENTS_BASE2 + "trackingCode";
    private static final String REMOVE_STAGED_TREATMENTS_CONTRIB_CELL_PACKAGE_SK = REMOVE_STAGED_TREATMENTS_BASE3 + "contributorSurrogateKey";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_GUID = REMOVE_STAGED_TREATMENTS_BASE3 + "guid";
    private static final String REMOVE_STAGED_TREATMENTS_TREAT_TRACKINGCODE = REMOVE_STAGED_TREATMENTS_BASE3 + "trackingCode";
    private static final String REMOVE_STAGED_TREATMENTS_START_DATE      = REMOVE_STAGED_TREATMENTS_BASE3 + "startDate";
    private static final String REMOVE_STAGED_TREATMENTS_END_DATE        = REMOVE_STAGED_TREATMENTS_BASE3 + "endDate";
    private static final String REMOVE_STAGED_TREATMENTS_TARGET_START_DATE = REMOVE_STAGED_TREATMENTS_BASE3 + "targetStartDate";
    private static final String REMOVE_STAGED_TREATMENTS_TARGET_END_DATE = REMOVE_STAGED_TREATMENTS_BASE3 + "targetEndDate";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_SK    = REMOVE_STAGED_TREATMENTS_BASE3 + "surrogateKey";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_CODE  = REMOVE_STAGED_TREATMENTS_BASE3 + "code";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_COLUMN = REMOVE_STAGED_TREATMENTS_BASE3 + "column";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_NAME  = REMOVE_STAGED_TREATMENTS_BASE3 + "name";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_DESCRIPTION = REMOVE_STAGED_TREATMENTS_BASE3 + "description";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_URL   = REMOVE_STAGED_TREATMENTS_BASE3 + "url";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_URL_TEXT = REMOVE_STAGED_TREATMENTS_BASE3 + "urlTxt";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_IMAGE_URL = REMOVE_STAGED_TREATMENTS_BASE3 + "imageUrl";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_FOLDER = REMOVE_STAGED_TREATMENTS_BASE3 + "folder";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_PARENT_FOLDER = REMOVE_STAGED_TREATMENTS_BASE3 + "parentFolder";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_COUNT = REMOVE_STAGED_TREATMENTS_BASE3 + "udfCount";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_IDS = REMOVE_STAGED_TREATMENTS_BASE3 + "udfIds";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_NAMES = REMOVE_STAGED_TREATMENTS_BASE3 + "udfNames";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_TYPES = REMOVE_STAGED_TREATMENTS_BASE3 + "udfTypes";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_TAGS = REMOVE_STAGED_TREATMENTS_BASE3 + "udfTags";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_COLUMN_NAMES = REMOVE_STAGED_TREATMENTS_BASE3 + "udfColumnNames";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_DYNAMIC_FLAGS = REMOVE_STAGED_TREATMENTS_BASE3 + "udfDynamicFlags";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_REQUIRED_FLAGS = REMOVE_STAGED_TREATMENTS_BASE3 + "udfRequiredFlags";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_IDS = REMOVE_STAGED_TREATMENTS_BASE3 + "udfListIds";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_VALUE_COUNTS = REMOVE_STAGED_TREATMENTS_BASE3 + "udfListValueCounts";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_CHARACTER_UDF_VALUES = REMOVE_STAGED_TREATMENTS_BASE3 + "characterUdfValues";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_NUMERIC_UDF_VALUES = REMOVE_STAGED_TREATMENTS_BASE3 + "numericUdfValues";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_BOOLEAN_UDF_VALUES = REMOVE_STAGED_TREATMENTS_BASE3 + "booleanUdfValues";
    private static final String REMOVE_STAGED_TREATMENTS_TREATMENT_DATE_UDF_VALUES = REMOVE_STAGED_TREATMENTS_BASE3 + "dateUdfValues";
    /**
     * Although listed after the response paths, this is a request field under the lookup key; it
     * is fed from _TODAYS_DATETIME.
     */
    private static final String REMOVE_STAGED_TREATMENTS_SIMULATION_DATE = REMOVE_STAGED_TREATMENTS_BASE1 + "date";
    
    /**
     * Process variable names that appear in more than one place (variable declaration, global
     * mapping, activity mapping or template properties); keeping them as constants keeps those
     * references in step. Other variable names are written as literals.
     */
    private static final String RETURN_TREATMENTS_FLAG     = "RETURN_TREATMENTS_FLAG";
    private static final String SUBJECT_HASHING_SALT       = "SUBJECT_HASHING_SALT";
    private static final String SUBJECT_IDS      = "SUBJECT_IDS";
    private static final String EMPTY_CHANNEL_CODE         = "EMPTY_CHANNEL_CODE";
    private static final String TREATMENT_REF_IMAGE = "TREATMENT_REF_IMAGE";
    private static final String TREATMENT_TARGET_START_DATE = "TREATMENT_TARGET_START_DATE";
    private static final String TREATMENT_TARGET_END_DATE = "TREATMENT_TARGET_END_DATE";
    private static final String UDF_COUNT = "UDF_COUNT";
    private static final String UDF_LIST_VALUE_COUNT = "UDF_LIST_VALUE_COUNT";

    
    /**
     * Stays null until setActivity is called; buildFlow reads its physical name, so building
     * without it fails with a NullPointerException.
     */
    private DecisionServicesWSActivity activity = null;

    public void setActivity(DecisionServicesWSActivity activity) { this.activity = activity; }

	/**
	 * Builds a fresh flow on every call, then validates it with the design server. If any problem
	 * is reported, the flow is not stored, the reasons are logged with this asset's physical name,
	 * and false is returned; otherwise it is stored and true is returned. Exceptions from the
	 * design server propagate as ApplicationException.
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
        FlowDefinition flow = buildFlow();
        ProblemReport problems = designServer.validate(session, flow);
        if (ProblemReport.hasProblems(problems)) {
            log.error("Couldn't deploy the flow: " + this.getPhysicalName() + " because of the following reasons: " + problems.getProblemsText());
            return false;
        }
        designServer.put(session, flow);
        return true;
	}

	/**
	 * False covers two cases: a flow with this physical name already exists, or deploy was
	 * attempted and validation failed. True only when a new flow was validated and stored.
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
        FlowDefinition flow = designServer.getFlow(session, this.getPhysicalName());
        if (flow != null) {
            return false;
        } else {
            return deploy(session, designServer);
        }
	}

    @Override
    protected FlowDefinition buildFlow()
		throws ApplicationException {
        // The single factory creates every node and mapping of this flow.
        ObjectFactory factory = new ObjectFactory();
        FlowDefinition flow = factory.createFlowDefinition();
        flow.setName(DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME);
        flow.setDescription(CmResources.getResource("removestagedtreatments.flowws.description.txt"));
        // The same event object later configures the reply node, so request and reply are set up
        // from one event.
        DSRemoveStagedTreatmentsEvent event = new DSRemoveStagedTreatmentsEvent();
        event.setupEventOnFlow(flow);

        // Nodes
        StartNodeType startNode = factory.createStartNodeType();
        startNode.setName("start");
        flow.setStartNode(startNode);
        // Nodes are passed to to(...) in the order assignments, code, activityCall, responseCode,
        // reply, which gives the chain following the start node; reordering those calls reorders
        // the flow.
        UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);
        
        // Variables are only collected here and registered on the flow at the very end; a name
        // used by a mapping or template but not added to this list is not declared by this method.
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

        // create the process variable for the simulation date
        addSimulationDateProcessVariable(processVariables);

        // create the process variable for Subject Hashing Salt
        ProcessVariable subjectHashingSalt = new ProcessVariable(SUBJECT_HASHING_SALT, "Subject Hashing Salt", 1);
        // The third argument is a numeric type code passed through to the ProcessVariable;
        // variables that hold the same kind of value below share the same code.
        processVariables.add(subjectHashingSalt);

        // create the mapping for the subject hashing salt
    	GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        // Binds the global variable named as caller to the SUBJECT_HASHING_SALT process variable,
        // which is later sent as the lookup key's subject hash salt.
        mapping.setCaller("_SAS_STAGING_VARIABLE");
        mapping.setCallee(SUBJECT_HASHING_SALT);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
        
        // create the process variables of the return tretamtents flag
        ProcessVariable returnTreatmentsFlag = new ProcessVariable(RETURN_TREATMENTS_FLAG, "Return removed treatments flag", 2);
        processVariables.add(returnTreatmentsFlag);

        // create the mapping for the return tretamtents flag
    	mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCaller("_SAS_LIST_REMOVED_STAGED_TREATMENTS");
        mapping.setCallee(RETURN_TREATMENTS_FLAG);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
        
        // Assignments: Today's date
        AssignmentNodeType assignments = factory.createAssignmentNodeType();
        assignments.setName("assignments");
        AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
        // Set from the event's simulation date expression; the activity input mappings send this
        // value as the lookup key's date field.
        dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
        dateAssignment.setExpr("getEventSimulationDate()");
        assignments.getAssignments().add(dateAssignment);
        flow.getAssignmentNodes().add(assignments);
        transitions.to(assignments);

        // Code: Build subjects
        CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName("code");
        flow.getCodeNodes().add(codeNode);
        // One map is reused for both templates; it is cleared before the response template so the
        // subject-template keys are not passed there.
        Map<String, Object> props = new HashMap<String, Object>();

        props.put("subject_table", "SUBJECT_TABLE");
        props.put("subject_ids", SUBJECT_IDS);
        props.put("empty_channel_code", EMPTY_CHANNEL_CODE);
        // The names given to the template are the same constants the activity input mappings read,
        // so renaming a variable on only one side breaks the link between the generated code and
        // the request.
        codeNode.setExpression(TemplateLoader.createCode("ci_remove_staged_ws", props));
        transitions.to(codeNode);

        // Process variables passed to and returned by the activity
        processVariables.add(new ProcessVariable(SUBJECT_IDS, "", 6));
        processVariables.add(new ProcessVariable(EMPTY_CHANNEL_CODE, "", 1));
        processVariables.add(new ProcessVariable("TREATMENTS_GUID", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_TRACKING_CODE_LIST", "", 6));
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
        processVariables.add(new ProcessVariable("TREATMENT_REF_URL", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_REF_TEXT", "", 6));
        processVariables.add(new ProcessVariable(TREATMENT_REF_IMAGE, "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_FOLDER", "", 6));
        processVariables.add(new ProcessVariable("TREATMENT_PARENT_FOLDER", "", 6));
        // UDF_COUNT and UDF_LIST_VALUE_COUNT use their own type code and are also handed to the
        // response template as counts.
        processVariables.add(new ProcessVariable(UDF_COUNT, "", 5));
        processVariables.add(new ProcessVariable("VAR_ID", "", 6));
        processVariables.add(new ProcessVariable("NAME", "", 6));
        processVariables.add(new ProcessVariable("TYPE", "", 6));
        processVariables.add(new ProcessVariable("TAG", "", 6));
        processVariables.add(new ProcessVariable("COLUMN_NAME", "", 6));
        processVariables.add(new ProcessVariable("DYNAMIC_FLAG", "", 9));
        processVariables.add(new ProcessVariable("REQUIRED_FLAG", "", 9));
        processVariables.add(new ProcessVariable("LIST_ID", "", 6));
        processVariables.add(new ProcessVariable(UDF_LIST_VALUE_COUNT, "", 5));
        processVariables.add(new ProcessVariable("STRING_VALUE", "", 6));
        processVariables.add(new ProcessVariable("NUM_VALUE", "", 7));
        processVariables.add(new ProcessVariable("BOOLEAN_VALUE", "", 9));
        processVariables.add(new ProcessVariable("DATE_VALUE", "", 8));

        // Activity
        ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
        activityNode = factory.createActivityMethodCallNodeType();
        // The node name must differ from the other nodes' names ("start", "assignments", "code",
        // "responseCode", "reply").
        activityNode.setName("activityCall");
        // Requires setActivity to have been called.
        activityNode.setActivityName(activity.getPhysicalName());
        activityNode.setActivityMethodName(REMOVE_STAGED_TREATMENTS_METHOD_NAME);

        // Each input pairs a process variable with a request path; values such as
        // BUSINESS_CONTEXT_CODE, SUBJECT_ID_CODE and CHANNEL_CODE are not declared in this
        // method's variable list.
        List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
        inputMappings.add(new ActivityMapping(RETURN_TREATMENTS_FLAG,REMOVE_STAGED_TREATMENTS_RETURN_TREATMENTS_FLAG));
        inputMappings.add(new ActivityMapping("BUSINESS_CONTEXT_CODE",REMOVE_STAGED_TREATMENTS_BC_CODE));
        inputMappings.add(new ActivityMapping(EMPTY_CHANNEL_CODE,REMOVE_STAGED_TREATMENTS_CHANNEL_CODE));
        inputMappings.add(new ActivityMapping("SUBJECT_ID_CODE",REMOVE_STAGED_TREATMENTS_SUBJECT_ID_CODE));
        inputMappings.add(new ActivityMapping(SUBJECT_IDS,REMOVE_STAGED_TREATMENTS_SUBJECT_IDS));
        inputMappings.add(new ActivityMapping(SUBJECT_HASHING_SALT, REMOVE_STAGED_TREATMENTS_SUBJECT_HASHING_SALT));
        inputMappings.add(new ActivityMapping("CHANNEL_CODE",REMOVE_STAGED_TREATMENTS_CHANNEL_CODE2));
        inputMappings.add(new ActivityMapping("TREATMENTS_GUID",REMOVE_STAGED_TREATMENTS_GUID));
        inputMappings.add(new ActivityMapping("TREATMENT_TRACKING_CODE_LIST",REMOVE_STAGED_TREATMENTS_TRACKING_CODE));
        inputMappings.add(new ActivityMapping("_TODAYS_DATETIME",REMOVE_STAGED_TREATMENTS_SIMULATION_DATE));

        // Each output pairs a process variable with a field of the response's Treatments element;
        // every target here is declared in the variable list above.
        List<ActivityMapping> outputMappings = new ArrayList<ActivityMapping>();
        outputMappings.add(new ActivityMapping("TREATMENT_CONTRIB_CELL_PACKAGE_SK",REMOVE_STAGED_TREATMENTS_CONTRIB_CELL_PACKAGE_SK));
        outputMappings.add(new ActivityMapping("TREATMENT_GUID",REMOVE_STAGED_TREATMENTS_TREATMENT_GUID));
        outputMappings.add(new ActivityMapping("TREATMENT_TRACKING_CODE",REMOVE_STAGED_TREATMENTS_TREAT_TRACKINGCODE));
        outputMappings.add(new ActivityMapping("TREATMENT_START_DTTM",REMOVE_STAGED_TREATMENTS_START_DATE));
        outputMappings.add(new ActivityMapping("TREATMENT_END_DTTM",REMOVE_STAGED_TREATMENTS_END_DATE));
        outputMappings.add(new ActivityMapping("TREATMENT_TARGET_START_DTTM",REMOVE_STAGED_TREATMENTS_TARGET_START_DATE));
        outputMappings.add(new ActivityMapping("TREATMENT_TARGET_END_DTTM",REMOVE_STAGED_TREATMENTS_TARGET_END_DATE));
        outputMappings.add(new ActivityMapping("TREATMENT_SK",REMOVE_STAGED_TREATMENTS_TREATMENT_SK));
        outputMappings.add(new ActivityMapping("TREATMENT_CODE",REMOVE_STAGED_TREATMENTS_TREATMENT_CODE));
        outputMappings.add(new ActivityMapping("TREATMENT_COLUMN",REMOVE_STAGED_TREATMENTS_TREATMENT_COLUMN));
        outputMappings.add(new ActivityMapping("TREATMENT_NAME",REMOVE_STAGED_TREATMENTS_TREATMENT_NAME));
        outputMappings.add(new ActivityMapping("TREATMENT_DESC",REMOVE_STAGED_TREATMENTS_TREATMENT_DESCRIPTION));
        outputMappings.add(new ActivityMapping("TREATMENT_REF_URL",REMOVE_STAGED_TREATMENTS_TREATMENT_URL));
        outputMappings.add(new ActivityMapping("TREATMENT_REF_TEXT",REMOVE_STAGED_TREATMENTS_TREATMENT_URL_TEXT));
        outputMappings.add(new ActivityMapping(TREATMENT_REF_IMAGE,REMOVE_STAGED_TREATMENTS_TREATMENT_IMAGE_URL));
        outputMappings.add(new ActivityMapping("TREATMENT_FOLDER",REMOVE_STAGED_TREATMENTS_TREATMENT_FOLDER));
        outputMappings.add(new ActivityMapping("TREATMENT_PARENT_FOLDER",REMOVE_STAGED_TREATMENTS_TREATMENT_PARENT_FOLDER));
        outputMappings.add(new ActivityMapping(UDF_COUNT,REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_COUNT));
        outputMappings.add(new ActivityMapping("VAR_ID",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_IDS));
        outputMappings.add(new ActivityMapping("NAME",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_NAMES));
        outputMappings.add(new ActivityMapping("TYPE",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_TYPES));
        outputMappings.add(new ActivityMapping("TAG",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_TAGS));
        outputMappings.add(new ActivityMapping("COLUMN_NAME",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_COLUMN_NAMES));
        outputMappings.add(new ActivityMapping("DYNAMIC_FLAG",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_DYNAMIC_FLAGS));
        outputMappings.add(new ActivityMapping("REQUIRED_FLAG",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_REQUIRED_FLAGS));
        outputMappings.add(new ActivityMapping("LIST_ID",REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_IDS));
        outputMappings.add(new ActivityMapping(UDF_LIST_VALUE_COUNT,REMOVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_VALUE_COUNTS));
        outputMappings.add(new ActivityMapping("STRING_VALUE",REMOVE_STAGED_TREATMENTS_TREATMENT_CHARACTER_UDF_VALUES));
        outputMappings.add(new ActivityMapping("NUM_VALUE",REMOVE_STAGED_TREATMENTS_TREATMENT_NUMERIC_UDF_VALUES));
        outputMappings.add(new ActivityMapping("BOOLEAN_VALUE",REMOVE_STAGED_TREATMENTS_TREATMENT_BOOLEAN_UDF_VALUES));
        outputMappings.add(new ActivityMapping("DATE_VALUE",REMOVE_STAGED_TREATMENTS_TREATMENT_DATE_UDF_VALUES));

        // Inputs are attached to the activity node before outputs, each with its direction passed
        // explicitly.
        for (ActivityMapping actMapping : inputMappings) {
            actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }
        for (ActivityMapping actMapping : outputMappings) {
            actMapping.map(activityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
        }

        // Added to the flow before being chained, as with the other nodes.
        flow.getActivityMethodCallNodes().add(activityNode);
        transitions.to(activityNode);

        // Response Code node
        CodeNodeType responseCodeNode = factory.createCodeNodeType();
        responseCodeNode.setName("responseCode");
        flow.getCodeNodes().add(responseCodeNode);
        // Clearing drops subject_table, subject_ids and empty_channel_code before the response
        // template's keys are set.
        props.clear();
        
        // Keys are template placeholders; values name tables, columns or process variables.
        // Several values, such as TREATMENT_ID, XREF_TREATMENT_ID, LINK_VALUE, ORDER and the three
        // table names, are not declared as process variables in this method.
        props.put("treatment_table", "TREATMENTS_TABLE");
        props.put("treatment_udf_table", "TREATMENTS_CUSTOM_TABLE");
        props.put("treatment_udf_list_table", "TREATMENTS_CUSTOM_LIST_TABLE");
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
        props.put("treatment_start_date", "TREATMENT_START_DTTM");
        props.put("treatment_end_date", "TREATMENT_END_DTTM");
        props.put("treatment_target_start_date", "TREATMENT_TARGET_START_DTTM");
        props.put("treatment_target_end_date", "TREATMENT_TARGET_END_DTTM");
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
        // These two use the shared constants because the same variables receive the response's
        // udfCount and udfListValueCounts values.
        props.put("udf_count", UDF_COUNT);
        props.put("udf_list_value_count", UDF_LIST_VALUE_COUNT);
        responseCodeNode.setExpression(TemplateLoader.createCode("ci_remove_staged_ws_response", props));
        transitions.to(responseCodeNode);
        
        
        // Reply node
        ReplyNodeType replyNode = factory.createReplyNodeType();
        replyNode.setName("reply");
        // The reply is configured from the same event used on the flow, then added and chained as
        // the last node.
        event.setupEventOnReply(replyNode, flow);
        flow.getReplyNodes().add(replyNode);
        transitions.to(replyNode);

        // Finalize process variables and return flow
        for (ProcessVariable variable : processVariables) {
            variable.register(flow, factory);
        }

        return flow;
    }

    /**
     * Returns the constant rather than any per-instance value, so lookups by deployIfMissing
     * always match the name the flow is built with.
     */
    @Override
    public String getPhysicalName() {
        return DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME;
    }
	
}
