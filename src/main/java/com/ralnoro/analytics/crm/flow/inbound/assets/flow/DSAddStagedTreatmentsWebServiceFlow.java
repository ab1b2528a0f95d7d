/*
 * Builds and deploys a flow definition that passes a batch of staged treatment records to a web
 * service operation. buildFlow creates the flow, a start node, an assignment node that sets
 * _TODAYS_DATETIME, a code node generated from the "ci_add_staged_ws" template, an activity call
 * node and a reply node, and passes each node in that order to one UnconditionalNodeTransitions
 * object made from the start node. It then declares the process variables, maps a global variable
 * into the salt variable, and maps process variables onto paths in the service request. deploy
 * validates the built flow against the design server and stores it only when no problems are
 * reported, and deployIfMissing calls deploy only when no flow with this physical name exists.
 * setActivity must be called before either deploy method, because buildFlow reads the activity's
 * physical name.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSAddStagedTreatmentsEvent;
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
 * 
 * This class wraps the _SAS_ADD_STAGED_TREATMENTS_WS_FLOW flow transfers batch treatment records by calling a Web Service.
 */
public class DSAddStagedTreatmentsWebServiceFlow extends DSFlowAsset implements DecisionServicesStagingAsset{
	/** The logger */
	private static Log log = LoggingService.getInstance().getLog(DSAddStagedTreatmentsWebServiceFlow.class);
	
	/** The name of this flow */
	public static final String DS_ADD_STAGED_TREATMENTS_FLOW_NAME = "_SAS_ADD_STAGED_TREATMENTS_WS_FLOW";
	
	/** The adapter activity call name */
	private static final String ADD_STAGED_TREATMENTS_METHOD_NAME = "{staging.webservices.ccs.crm.analytics.ralnoro.com}StagingService/StagingServiceInterfaceSoap11/addTreatments";
	/**
	 * The three bases declare the ns1 namespace and point into three parts of the AddTreatments
	 * request: TreatmentLookupKey, StagingData and Treatments. Each constant below appends one
	 * child element name to a base; for example, BASE1 + "channelCode" yields a path ending in
	 * ns1:AddTreatments/ns1:TreatmentLookupKey/ns1:channelCode.
	 */
	private static final String ADD_STAGED_TREATMENTS_BASE1 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:AddTreatments/ns1:TreatmentLookupKey/ns1:";
	private static final String ADD_STAGED_TREATMENTS_BASE2 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:AddTreatments/ns1:StagingData/ns1:";
	private static final String ADD_STAGED_TREATMENTS_BASE3 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:AddTreatments/ns1:Treatments/ns1:";
	/**
	 * The five lookup-key paths are filled from BUSINESS_CONTEXT_CODE, CHANNEL_CODE,
	 * SUBJECT_ID_CODE, SUBJECT_IDS and SUBJECT_HASHING_SALT in the input mappings of buildFlow.
	 */
	private static final String ADD_STAGED_TREATMENTS_BC_CODE = ADD_STAGED_TREATMENTS_BASE1 + "businessContextCode";
	private static final String ADD_STAGED_TREATMENTS_CHANNEL_CODE = ADD_STAGED_TREATMENTS_BASE1 + "channelCode";
	private static final String ADD_STAGED_TREATMENTS_SUBJECT_ID_CODE = ADD_STAGED_TREATMENTS_BASE1 + "subjectIdCode";
	private static final String ADD_STAGED_TREATMENTS_SUBJECT_IDS = ADD_STAGED_TREATMENTS_BASE1 + "subjectIds";
	private static final String ADD_STAGED_TREATMENTS_SUBJECT_HASHING_SALT = ADD_STAGED_TREATMENTS_BASE1 + "subjectHashSalt";
	/**
	 * The StagingData element takes the processed date and the treatment count, which come from
	 * PROCESSED_DTTM and COUNT.
	 */
	private static final String ADD_STAGED_TREATMENTS_DATE = ADD_STAGED_TREATMENTS_BASE2 + "date";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_COUNT = ADD_STAGED_TREATMENTS_BASE2 + "count";	
	/**
	 * Every per-treatment field, including the UDF and UDF list fields, sits under the Treatments
	 * element.
	 */
	private static final String ADD_STAGED_TREATMENTS_CONTRIB_CELL_PACKAGE_SK_PARAM = ADD_STAGED_TREATMENTS_BASE3 + "contributorSurrogateKey";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_GUID = ADD_STAGED_TREATMENTS_BASE3 + "guid";
	private static final String ADD_STAGED_TREATMENTS_TREAT_TRACKINGCODE = ADD_STAGED_TREATMENTS_BASE3 + "trackingCode";
	private static final String ADD_STAGED_TREATMENTS_START_DATE = ADD_STAGED_TREATMENTS_BASE3 + "startDate";
	private static final String ADD_STAGED_TREATMENTS_END_DATE = ADD_STAGED_TREATMENTS_BASE3 + "endDate";
	private static final String ADD_STAGED_TREATMENTS_TARGET_START_DATE = ADD_STAGED_TREATMENTS_BASE3 + "targetStartDate";
	private static final String ADD_STAGED_TREATMENTS_TARGET_END_DATE = ADD_STAGED_TREATMENTS_BASE3 + "targetEndDate";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_SK = ADD_STAGED_TREATMENTS_BASE3 + "surrogateKey";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_CODE = ADD_STAGED_TREATMENTS_BASE3 + "code";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_COLUMN = ADD_STAGED_TREATMENTS_BASE3 + "column";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_NAME = ADD_STAGED_TREATMENTS_BASE3 + "name";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_DESCRIPTION = ADD_STAGED_TREATMENTS_BASE3 + "description";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_URL = ADD_STAGED_TREATMENTS_BASE3 + "url";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_URL_TEXT = ADD_STAGED_TREATMENTS_BASE3 + "urlTxt";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_IMAGE_URL = ADD_STAGED_TREATMENTS_BASE3 + "imageUrl";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_FOLDER = ADD_STAGED_TREATMENTS_BASE3 + "folder";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_PARENT_FOLDER = ADD_STAGED_TREATMENTS_BASE3 + "parentFolder";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_COUNT = ADD_STAGED_TREATMENTS_BASE3 + "udfCount";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_IDS = ADD_STAGED_TREATMENTS_BASE3 + "udfIds";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_NAMES = ADD_STAGED_TREATMENTS_BASE3 + "udfNames";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_TYPES = ADD_STAGED_TREATMENTS_BASE3 + "udfTypes";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_TAGS = ADD_STAGED_TREATMENTS_BASE3 + "udfTags";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_COLUMN_NAMES = ADD_STAGED_TREATMENTS_BASE3 + "udfColumnNames";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_DYNAMIC_FLAGS = ADD_STAGED_TREATMENTS_BASE3 + "udfDynamicFlags";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_REQUIRED_FLAGS = ADD_STAGED_TREATMENTS_BASE3 + "udfRequiredFlags";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_LIST_IDS = ADD_STAGED_TREATMENTS_BASE3 + "udfListIds";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_UDF_LIST_VALUE_COUNTS = ADD_STAGED_TREATMENTS_BASE3 + "udfListValueCounts";		
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_CHARACTER_UDF_VALUES = ADD_STAGED_TREATMENTS_BASE3 + "characterUdfValues";	
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_NUMERIC_UDF_VALUES = ADD_STAGED_TREATMENTS_BASE3 + "numericUdfValues";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_BOOLEAN_UDF_VALUES = ADD_STAGED_TREATMENTS_BASE3 + "booleanUdfValues";
	private static final String ADD_STAGED_TREATMENTS_TREATMENT_DATE_UDF_VALUES = ADD_STAGED_TREATMENTS_BASE3 + "dateUdfValues";
	/**
	 * The simulation date goes under TreatmentLookupKey. ADD_STAGED_TREATMENTS_DATE has the same
	 * leaf name "date" but sits under StagingData, so the two paths differ only in their base.
	 */
	private static final String ADD_STAGED_TREATMENTS_SIMULATION_DATE = ADD_STAGED_TREATMENTS_BASE1 + "date";
	
	/** The name of a process variable */
	private static final String SUBJECT_HASHING_SALT = "SUBJECT_HASHING_SALT";
	
	/** The name of a process variable */
	private static final String SUBJECT_IDS = "SUBJECT_IDS";
	
	/** The name of a process variable */	
	private static final String TREATMENT_REF_IMAGE = "TREATMENT_REF_IMAGE";
	
	/** The name of a process variable */	
	private static final String UDF_COUNT = "UDF_COUNT";
	
	/** The name of a process variable */	
	private static final String UDF_LIST_VALUE_COUNT = "UDF_LIST_VALUE_COUNT";

	/** The adapter/table being called */
	private DecisionServicesWSActivity activity = null;
 
	/**
	 * Stores the activity whose physical name becomes the activity name of the call node. It must
	 * be set before buildFlow runs; while the field is still null, buildFlow throws a
	 * NullPointerException when it reads the name.
	 */
	public void setActivity(DecisionServicesWSActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A fresh definition is built on every call, so any change to buildFlow takes effect on the
	 * next deploy. If the design server reports problems, they are logged with the flow name and
	 * false is returned without storing anything. Otherwise the flow is put and true is returned.
	 * An ApplicationException from building, validating or storing propagates to the caller.
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		FlowDefinition flow = buildFlow();
		ProblemReport problems = designServer.validate(session, flow);
		if (ProblemReport.hasProblems(problems)){
			log.error("Couldn't deploy the flow: " + getPhysicalName() + " because of the following reasons: "
					+ problems.getProblemsText());
			return false;
		}else{
			designServer.put(session, flow);
			return true;
		}
	}
	
	/**
	 * Returns false both when the flow already exists and when deploy rejects it during
	 * validation. A false result therefore does not by itself tell the caller which of the two
	 * happened. The existence check uses getPhysicalName, which is the same constant that
	 * buildFlow sets as the flow name.
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer)throws ApplicationException {
		FlowDefinition flow = designServer.getFlow(session, getPhysicalName());
		if (flow != null){
			// the flow already exists - do nothing
			return false;
		}
		return deploy(session,designServer);
	}
	
	/**
	 * Build the flow definition
	 * @throws ApplicationException
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		// One ObjectFactory creates every node and mapping in this flow and is also passed to
		// ActivityMapping.map and ProcessVariable.register.
		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_ADD_STAGED_TREATMENTS_FLOW_NAME);
		flow.setDescription(CmResources.getResource("addstagedtreatments.flowws.description.txt"));
		
		// The event is applied to the flow before the start node and any other node are created.
		DSAddStagedTreatmentsEvent event = new DSAddStagedTreatmentsEvent();
		event.setupEventOnFlow(flow);
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		// Each later transitions.to call receives the next node in sequence, so the order of those
		// calls fixes the order of the nodes: assignments, code, activityCall, reply.
		UnconditionalNodeTransitions transitions =  UnconditionalNodeTransitions.from(startNode);
		
		List<ProcessVariable> processVariables  = new ArrayList<ProcessVariable>();
		// The inherited helper adds its variable first, so that variable is registered ahead of
		// all the variables declared in this method.
		addSimulationDateProcessVariable(processVariables);
		
		// The subject hashing salt is mapped from the staging global variable
		ProcessVariable subjectHashingSalt = new ProcessVariable(SUBJECT_HASHING_SALT,"Subject Hashing Salt", 1);
		// The callee name must equal the name of this process variable. The same constant is also
		// used in the activity input mapping for subjectHashSalt, which ties the global value to
		// the request field.
		processVariables.add(subjectHashingSalt);
		GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
		mapping.setCaller("_SAS_STAGING_VARIABLE");
		mapping.setCallee(SUBJECT_HASHING_SALT);
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);
		
		// Set up the _TODAYS_DATETIME process variable
		AssignmentNodeType assignments = factory.createAssignmentNodeType();
		assignments.setName("assignments");
		AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
		dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
		// The expression is a string for the flow engine to evaluate when the flow runs, not Java
		// code. The resulting date is later sent as the TreatmentLookupKey date through the
		// _TODAYS_DATETIME input mapping.
		dateAssignment.setExpr("getEventSimulationDate()");
		assignments.getAssignments().add(dateAssignment);
		flow.getAssignmentNodes().add(assignments);
		transitions.to(assignments);
		
		// Calculate the data to populate the table using a template.
		CodeNodeType codeNode = factory.createCodeNodeType();
		codeNode.setName("code");
		flow.getCodeNodes().add(codeNode);
		
		// Each key is a placeholder name used by the template, and each value is the name of a
		// process variable; the template receives variable names, not data. When a value is
		// changed, the matching ProcessVariable and ActivityMapping entries below must change with
		// it. SUBJECT_IDS, TREATMENT_REF_IMAGE, UDF_COUNT and UDF_LIST_VALUE_COUNT are shared
		// constants, so those three places stay identical for them.
		Map<String,Object> props = new HashMap<String, Object>();
		// We pass in the names of the process variables used by the template.
		props.put("subject_table","SUBJECT_TABLE");
		props.put("treatment_table","TREATMENTS_TABLE");
		props.put("treatment_udf_table","TREATMENTS_CUSTOM_TABLE");
		props.put("treatment_udf_list_table", "TREATMENTS_CUSTOM_LIST_TABLE");
		
		props.put("subject_ids",SUBJECT_IDS);
		props.put("prep_date", "PROCESSED_DTTM");
		props.put("treatment_count","COUNT");
		props.put("treatment_contrib_sk", "TREATMENT_CONTRIB_CELL_PACKAGE_SK");
		props.put("treatment_guid", "TREATMENT_GUID" );
		props.put("treatment_tracking_code", "TREATMENT_TRACKING_CODE");
		props.put("treatment_start_date", "TREATMENT_START_DTTM");
		props.put("treatment_end_date", "TREATMENT_END_DTTM");
		props.put("treatment_sk", "TREATMENT_SK");
		props.put("treatment_code", "TREATMENT_CODE");
		props.put("treatment_column", "TREATMENT_COLUMN");
		props.put("treatment_name", "TREATMENT_NAME");
		props.put("treatment_desc", "TREATMENT_DESC");
		props.put("treatment_url", "TREATMENT_REF_URL");
		props.put("treatment_ref_text", "TREATMENT_REF_TEXT");
		props.put("treatment_ref_image", TREATMENT_REF_IMAGE);
		props.put("treatment_folder", "TREATMENT_FOLDER");
		props.put("treatment_parent_folder", "TREATMENT_PARENT_FOLDER");
		props.put("treatment_target_start_date", "TREATMENT_TARGET_START_DTTM");
		props.put("treatment_target_end_date", "TREATMENT_TARGET_END_DTTM");
		// udf attributes
		props.put("udf_xref_treatment_id", "XREF_TREATMENT_ID");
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

		// udf list attributes
		props.put("udf_xref_list_id", "XREF_LIST_ID");
		props.put("udf_list_id", "LIST_ID");
		props.put("udf_list_display_value", "DISPLAY_VALUE");
		props.put("udf_list_value", "LIST_VALUE");
		props.put("udf_list_value_count", UDF_LIST_VALUE_COUNT);

		// The template output becomes the code node's expression. Any problem in the generated
		// code would appear in the validation step inside deploy, not at this point.
		codeNode.setExpression(TemplateLoader.createCode("ci_add_staged_ws", props));
		// The code node follows the assignment node, so _TODAYS_DATETIME is already set by the
		// time the generated code runs.
		transitions.to(codeNode);
		
		// Subject IDs
		processVariables.add(new ProcessVariable(SUBJECT_IDS,"", 6));
		
		// Data
		processVariables.add(new ProcessVariable("PROCESSED_DTTM","", 8));
		processVariables.add(new ProcessVariable("COUNT","", 5));
		processVariables.add(new ProcessVariable("TREATMENT_CONTRIB_CELL_PACKAGE_SK","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_GUID","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_TRACKING_CODE","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_START_DTTM", "", 8));
		processVariables.add(new ProcessVariable("TREATMENT_END_DTTM", "", 8));
		processVariables.add(new ProcessVariable("TREATMENT_TARGET_START_DTTM", "", 8));
		processVariables.add(new ProcessVariable("TREATMENT_TARGET_END_DTTM", "", 8));
		processVariables.add(new ProcessVariable("TREATMENT_SK","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_CODE","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_COLUMN","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_NAME","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_DESC","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_REF_URL","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_REF_TEXT","", 6));
		processVariables.add(new ProcessVariable(TREATMENT_REF_IMAGE,"", 6));
		processVariables.add(new ProcessVariable("TREATMENT_FOLDER","", 6));
		processVariables.add(new ProcessVariable("TREATMENT_PARENT_FOLDER","", 6));

		// The UDF variables follow the treatment fields. DYNAMIC_FLAG and REQUIRED_FLAG share the
		// third argument used later for BOOLEAN_VALUE.
		processVariables.add(new ProcessVariable(UDF_COUNT,"", 5));
		processVariables.add(new ProcessVariable("VAR_ID","", 6));       
		processVariables.add(new ProcessVariable("NAME","", 6));
		processVariables.add(new ProcessVariable("TYPE","", 6));
		processVariables.add(new ProcessVariable("TAG","", 6));
		processVariables.add(new ProcessVariable("COLUMN_NAME","", 6));
		processVariables.add(new ProcessVariable("DYNAMIC_FLAG","", 9));
		processVariables.add(new ProcessVariable("REQUIRED_FLAG","", 9));
		
		processVariables.add(new ProcessVariable("LIST_ID","", 6));
        processVariables.add(new ProcessVariable(UDF_LIST_VALUE_COUNT,"", 5));
				
		processVariables.add(new ProcessVariable("STRING_VALUE","", 6));
		processVariables.add(new ProcessVariable("NUM_VALUE","", 7));
        processVariables.add(new ProcessVariable("BOOLEAN_VALUE","", 9));
        processVariables.add(new ProcessVariable("DATE_VALUE","", 8));
		
		// Add the activity to the flow.
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("activityCall");
		// This reads the activity field set by setActivity, so the call node is bound to whichever
		// activity was set most recently.
		activityNode.setActivityName(activity.getPhysicalName());
		// The method name has the form {namespace}service/port/operation and names the
		// addTreatments operation of the staging service.
		activityNode.setActivityMethodName(ADD_STAGED_TREATMENTS_METHOD_NAME);
		// Each ActivityMapping pairs a process variable name with one request path defined above.
		// The list is applied only after every entry has been added.
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		// BUSINESS_CONTEXT_CODE, CHANNEL_CODE and SUBJECT_ID_CODE are not added to
		// processVariables in this method.
		inputMappings.add(new ActivityMapping("BUSINESS_CONTEXT_CODE",ADD_STAGED_TREATMENTS_BC_CODE));
		inputMappings.add(new ActivityMapping("CHANNEL_CODE", ADD_STAGED_TREATMENTS_CHANNEL_CODE));
		inputMappings.add(new ActivityMapping("SUBJECT_ID_CODE",ADD_STAGED_TREATMENTS_SUBJECT_ID_CODE));
		inputMappings.add(new ActivityMapping(SUBJECT_IDS,ADD_STAGED_TREATMENTS_SUBJECT_IDS));
		inputMappings.add(new ActivityMapping(SUBJECT_HASHING_SALT,ADD_STAGED_TREATMENTS_SUBJECT_HASHING_SALT));
		
		// These entries are the StagingData fields, followed by one entry for each Treatments
		// field, in the same order as the constants above.
		inputMappings.add(new ActivityMapping("PROCESSED_DTTM",ADD_STAGED_TREATMENTS_DATE));
		inputMappings.add(new ActivityMapping("COUNT",ADD_STAGED_TREATMENTS_TREATMENT_COUNT));
		inputMappings.add(new ActivityMapping("TREATMENT_CONTRIB_CELL_PACKAGE_SK",ADD_STAGED_TREATMENTS_CONTRIB_CELL_PACKAGE_SK_PARAM));
		inputMappings.add(new ActivityMapping("TREATMENT_GUID",ADD_STAGED_TREATMENTS_TREATMENT_GUID));
		inputMappings.add(new ActivityMapping("TREATMENT_TRACKING_CODE",ADD_STAGED_TREATMENTS_TREAT_TRACKINGCODE));
		inputMappings.add(new ActivityMapping("TREATMENT_START_DTTM",ADD_STAGED_TREATMENTS_START_DATE));
		inputMappings.add(new ActivityMapping("TREATMENT_END_DTTM",ADD_STAGED_TREATMENTS_END_DATE));
		inputMappings.add(new ActivityMapping("TREATMENT_TARGET_START_DTTM",ADD_STAGED_TREATMENTS_TARGET_START_DATE));
		inputMappings.add(new ActivityMapping("TREATMENT_TARGET_END_DTTM",ADD_STAGED_TREATMENTS_TARGET_END_DATE));
		inputMappings.add(new ActivityMapping("TREATMENT_SK",ADD_STAGED_TREATMENTS_TREATMENT_SK));
		inputMappings.add(new ActivityMapping("TREATMENT_CODE",ADD_STAGED_TREATMENTS_TREATMENT_CODE));
		inputMappings.add(new ActivityMapping("TREATMENT_COLUMN",ADD_STAGED_TREATMENTS_TREATMENT_COLUMN));
		inputMappings.add(new ActivityMapping("TREATMENT_NAME",ADD_STAGED_TREATMENTS_TREATMENT_NAME));
		inputMappings.add(new ActivityMapping("TREATMENT_DESC",ADD_STAGED_TREATMENTS_TREATMENT_DESCRIPTION));
		inputMappings.add(new ActivityMapping("TREATMENT_REF_URL",ADD_STAGED_TREATMENTS_TREATMENT_URL));
		inputMappings.add(new ActivityMapping("TREATMENT_REF_TEXT",ADD_STAGED_TREATMENTS_TREATMENT_URL_TEXT));
		inputMappings.add(new ActivityMapping(TREATMENT_REF_IMAGE,ADD_STAGED_TREATMENTS_TREATMENT_IMAGE_URL));
		inputMappings.add(new ActivityMapping("TREATMENT_FOLDER",ADD_STAGED_TREATMENTS_TREATMENT_FOLDER));
		inputMappings.add(new ActivityMapping("TREATMENT_PARENT_FOLDER",ADD_STAGED_TREATMENTS_TREATMENT_PARENT_FOLDER));
		// The UDF entries map the per-attribute variables onto the plural request fields, for
		// example VAR_ID onto udfIds and NAME onto udfNames.
		inputMappings.add(new ActivityMapping(UDF_COUNT,ADD_STAGED_TREATMENTS_TREATMENT_UDF_COUNT));
		inputMappings.add(new ActivityMapping("VAR_ID",ADD_STAGED_TREATMENTS_TREATMENT_UDF_IDS));
		inputMappings.add(new ActivityMapping("NAME",ADD_STAGED_TREATMENTS_TREATMENT_UDF_NAMES));
		inputMappings.add(new ActivityMapping("TYPE",ADD_STAGED_TREATMENTS_TREATMENT_UDF_TYPES));
		inputMappings.add(new ActivityMapping("TAG",ADD_STAGED_TREATMENTS_TREATMENT_UDF_TAGS));
		inputMappings.add(new ActivityMapping("COLUMN_NAME",ADD_STAGED_TREATMENTS_TREATMENT_UDF_COLUMN_NAMES));
		inputMappings.add(new ActivityMapping("DYNAMIC_FLAG",ADD_STAGED_TREATMENTS_TREATMENT_UDF_DYNAMIC_FLAGS));
		inputMappings.add(new ActivityMapping("REQUIRED_FLAG",ADD_STAGED_TREATMENTS_TREATMENT_UDF_REQUIRED_FLAGS));	
		
		inputMappings.add(new ActivityMapping("LIST_ID",ADD_STAGED_TREATMENTS_TREATMENT_UDF_LIST_IDS));
		inputMappings.add(new ActivityMapping(UDF_LIST_VALUE_COUNT,ADD_STAGED_TREATMENTS_TREATMENT_UDF_LIST_VALUE_COUNTS));
		inputMappings.add(new ActivityMapping("STRING_VALUE",ADD_STAGED_TREATMENTS_TREATMENT_CHARACTER_UDF_VALUES));
		inputMappings.add(new ActivityMapping("NUM_VALUE",ADD_STAGED_TREATMENTS_TREATMENT_NUMERIC_UDF_VALUES));
        inputMappings.add(new ActivityMapping("BOOLEAN_VALUE",ADD_STAGED_TREATMENTS_TREATMENT_BOOLEAN_UDF_VALUES));
        inputMappings.add(new ActivityMapping("DATE_VALUE",ADD_STAGED_TREATMENTS_TREATMENT_DATE_UDF_VALUES));		
		// The date set in the assignment node is sent as the simulation date under
		// TreatmentLookupKey.
		inputMappings.add(new ActivityMapping("_TODAYS_DATETIME",ADD_STAGED_TREATMENTS_SIMULATION_DATE));
		
		// Only the INPUT direction is used. No mapping in this method copies anything from the
		// service response back into process variables.
		for (ActivityMapping actMapping : inputMappings){
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT,factory);
		}

		// The activity node is added to the flow only after all its input mappings are attached,
		// and it comes after the code node in the transition chain.
		flow.getActivityMethodCallNodes().add(activityNode);
		transitions.to(activityNode);
		
		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		flow.getReplyNodes().add(replyNode);
		// The reply node is the last node passed to transitions.to, so it ends the chain.
		transitions.to(replyNode);
		
		// All flow process variables are created here.
		for (ProcessVariable variable : processVariables){
			// Variables are registered only after every node has been built. They are registered
			// in list order, with the inherited simulation date variable first and DATE_VALUE
			// last.
			variable.register(flow, factory);
		}
		
		return flow;
	}

	/**
	 * The flow's physical name is always the fixed flow-name constant. deployIfMissing looks the
	 * flow up by this name, and deploy uses it in its log message.
	 */
	@Override
	public String getPhysicalName() {
		return DS_ADD_STAGED_TREATMENTS_FLOW_NAME;
	}	
}
