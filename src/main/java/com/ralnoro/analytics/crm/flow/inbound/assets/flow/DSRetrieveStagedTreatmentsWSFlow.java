/*
 * Builds a decision-services flow that retrieves staged treatments through a web service call, and
 * deploys it to the design server. buildFlow creates the nodes and hands them to a transition
 * builder seeded with the start node, in this order: an assignment that sets the request date, a
 * template code node, the activity call that maps process variables onto request and response
 * paths, a template code node that handles the response, and the reply. Process variables are
 * collected into a list while the nodes are built and registered on the flow only at the end.
 * setActivity must be called before buildFlow, because the activity node reads the activity's
 * physical name. deploy validates before storing, and deployIfMissing only deploys when no flow
 * with this name exists yet.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSRetrieveStagedTreatmentsEvent;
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

public class DSRetrieveStagedTreatmentsWSFlow extends DSFlowAsset implements DecisionServicesStagingAsset {
	// ~ Static fields/initializers -------------------------------------------------------------------------------------------------------------------------------

	private static Log log = LoggingService.getInstance().getLog(DSRetrieveStagedTreatmentsWSFlow.class);

	/**
	 * This name is used both as the flow's name in buildFlow and as the value of getPhysicalName,
	 * so deployIfMissing looks up existing flows by this same string.
	 */
	public static final String DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME = "_SAS_RETRIEVE_STAGED_TREATMENTS_WS_FLOW";

	/**
	 * Identifies the web service operation the activity node calls, written as a braced namespace
	 * followed by service, port and operation separated by slashes.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_METHOD_NAME = "{staging.webservices.ccs.crm.analytics.ralnoro.com}StagingService/"
			+ "StagingServiceInterfaceSoap11/retrieveTreatments";

	/**
	 * Each of the three path prefixes starts with its own ns1 namespace declaration, so every
	 * mapping expression built from them can be read on its own. This prefix addresses the
	 * request's TreatmentLookupKey element.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_BASE1 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:RetrieveTreatments/ns1:TreatmentLookupKey/ns1:";
	/**
	 * Addresses the response's StagingData element, which holds the processing date and the
	 * treatment count.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_BASE2 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:RetrieveTreatmentsResponse/ns1:StagingData/ns1:";
	/**
	 * Addresses the response's Treatments element; every per-treatment, UDF and UDF list value
	 * path below is built on it.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_BASE3 = "declare namespace ns1='staging.webservices.ccs.crm.analytics.ralnoro.com'; ns1:RetrieveTreatmentsResponse/ns1:Treatments/ns1:";

	/** INPUT MAPPINGS **/
	private static final String RETRIEVE_STAGED_TREATMENTS_BC_CODE = RETRIEVE_STAGED_TREATMENTS_BASE1 + "businessContextCode";
	/**
	 * Input paths built on the request prefix; each one is paired with a process variable in the
	 * input mappings inside buildFlow.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_CHANNEL_CODE = RETRIEVE_STAGED_TREATMENTS_BASE1 + "channelCode";
	private static final String RETRIEVE_STAGED_TREATMENTS_SUBJECT_ID_CODE = RETRIEVE_STAGED_TREATMENTS_BASE1 + "subjectIdCode";
	private static final String RETRIEVE_STAGED_TREATMENTS_SUBJECT_IDS = RETRIEVE_STAGED_TREATMENTS_BASE1 + "subjectIds";
	private static final String RETRIEVE_STAGED_TREATMENTS_SUBJECT_HASHING_SALT = RETRIEVE_STAGED_TREATMENTS_BASE1 + "subjectHashSalt";
	/**
	 * Although it sits with the input paths, this one points into the response's StagingData and
	 * is used only as the output mapping for PROCESSED_DTTM.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_DATE = RETRIEVE_STAGED_TREATMENTS_BASE2 + "date";

	// extract results
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_COUNT = RETRIEVE_STAGED_TREATMENTS_BASE2 + "count";
	/**
	 * Output paths built on the Treatments prefix. Each is paired with a process variable in the
	 * output mappings, and that variable name is also handed to the response template, so renaming
	 * either side means changing all three places.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_CONTRIB_CELL_PACKAGE_SK_PARAM = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "contributorSurrogateKey";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_GUID = RETRIEVE_STAGED_TREATMENTS_BASE3 + "guid";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREAT_TRACKINGCODE = RETRIEVE_STAGED_TREATMENTS_BASE3 + "trackingCode";
	private static final String RETRIEVE_STAGED_TREATMENTS_START_DATE = RETRIEVE_STAGED_TREATMENTS_BASE3 + "startDate";
	private static final String RETRIEVE_STAGED_TREATMENTS_END_DATE = RETRIEVE_STAGED_TREATMENTS_BASE3 + "endDate";
	private static final String RETRIEVE_STAGED_TREATMENTS_TARGET_START_DATE = RETRIEVE_STAGED_TREATMENTS_BASE3 + "targetStartDate";
	private static final String RETRIEVE_STAGED_TREATMENTS_TARGET_END_DATE = RETRIEVE_STAGED_TREATMENTS_BASE3 + "targetEndDate";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_SK = RETRIEVE_STAGED_TREATMENTS_BASE3 + "surrogateKey";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_CODE = RETRIEVE_STAGED_TREATMENTS_BASE3 + "code";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_COLUMN = RETRIEVE_STAGED_TREATMENTS_BASE3 + "column";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_NAME = RETRIEVE_STAGED_TREATMENTS_BASE3 + "name";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_DESCRIPTION = RETRIEVE_STAGED_TREATMENTS_BASE3 + "description";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_URL = RETRIEVE_STAGED_TREATMENTS_BASE3 + "url";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_URL_TEXT = RETRIEVE_STAGED_TREATMENTS_BASE3 + "urlTxt";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_IMAGE_URL = RETRIEVE_STAGED_TREATMENTS_BASE3 + "imageUrl";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_FOLDER = RETRIEVE_STAGED_TREATMENTS_BASE3 + "folder";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_PARENT_FOLDER = RETRIEVE_STAGED_TREATMENTS_BASE3 + "parentFolder";
	/**
	 * The UDF paths come back together with the treatment fields; UDF_COUNT and
	 * UDF_LIST_VALUE_COUNT receive the counts that the response template is told about through the
	 * udf_count and udf_list_value_count keys.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_COUNT = RETRIEVE_STAGED_TREATMENTS_BASE3 + "udfCount";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_IDS = RETRIEVE_STAGED_TREATMENTS_BASE3 + "udfIds";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_NAMES = RETRIEVE_STAGED_TREATMENTS_BASE3 + "udfNames";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_TYPES = RETRIEVE_STAGED_TREATMENTS_BASE3 + "udfTypes";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_TAGS = RETRIEVE_STAGED_TREATMENTS_BASE3 + "udfTags";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_COLUMN_NAMES = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "udfColumnNames";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_DYNAMIC_FLAGS = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "udfDynamicFlags";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_REQUIRED_FLAGS = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "udfRequiredFlags";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_IDS = RETRIEVE_STAGED_TREATMENTS_BASE3 + "udfListIds";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_VALUE_COUNTS = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "udfListValueCounts";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_CHARACTER_UDF_VALUES = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "characterUdfValues";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_NUMERIC_UDF_VALUES = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "numericUdfValues";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_BOOLEAN_UDF_VALUES = RETRIEVE_STAGED_TREATMENTS_BASE3
			+ "booleanUdfValues";
	private static final String RETRIEVE_STAGED_TREATMENTS_TREATMENT_DATE_UDF_VALUES = RETRIEVE_STAGED_TREATMENTS_BASE3 + "dateUdfValues";

	/**
	 * The simulation date is sent inside the request lookup key and is fed from _TODAYS_DATETIME,
	 * which the assignment node fills before the activity call.
	 */
	private static final String RETRIEVE_STAGED_TREATMENTS_SIMULATION_DATE = RETRIEVE_STAGED_TREATMENTS_BASE1 + "date";

	/**
	 * These names serve at the same time as process variable names, mapping targets and template
	 * property values, which is why they are kept as constants instead of repeated literals.
	 */
	private static final String SUBJECT_HASHING_SALT = "SUBJECT_HASHING_SALT";
	private static final String SUBJECT_IDS = "SUBJECT_IDS";
	private static final String TREATMENT_REF_IMAGE = "TREATMENT_REF_IMAGE";

	private static final String UDF_COUNT = "UDF_COUNT";
	private static final String UDF_LIST_VALUE_COUNT = "UDF_LIST_VALUE_COUNT";

	// ~ Instance fields ------------------------------------------------------------------------------------------------------------------------------------------

	private DecisionServicesWSActivity activity = null;

	// ~ Methods --------------------------------------------------------------------------------------------------------------------------------------------------

	public void setActivity(DecisionServicesWSActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		// A new flow definition is built on every deploy call, so any change to buildFlow takes
		// effect on the next deployment.
		FlowDefinition flow = buildFlow();

		// Validation runs before anything is stored; a report with problems stops deployment, so
		// an invalid flow is never put on the design server.
		ProblemReport problems = designServer.validate(session, flow);

		if (ProblemReport.hasProblems(problems)) {
			// The problems are only logged; the caller learns of the failure through the false
			// return value, not through an exception.
			log.error("Couldn't deploy the flow: " + getPhysicalName() + " because of the following reasons: " + problems.getProblemsText());

			return false;
		}

		designServer.put(session, flow);

		return true;
	}

	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
		// A non-null result means a flow with this physical name is already there, and the method
		// returns false without validating or storing anything.
		FlowDefinition flow = designServer.getFlow(session, getPhysicalName());

		if (flow != null) {
			return false;
		}

		// Only reached when no flow exists, so the true or false result here is the result of
		// validation and storage in deploy.
		return deploy(session, designServer);
	}

	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		ObjectFactory factory = new ObjectFactory();

		// One ObjectFactory creates every node and is also passed to the mapping and registration
		// helpers, so all parts of the definition come from the same factory.
		FlowDefinition flow = factory.createFlowDefinition();

		flow.setName(DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME);

		// setup the ds flow
		DSRetrieveStagedTreatmentsEvent event = new DSRetrieveStagedTreatmentsEvent();

		// The description text comes from a resource key, not a literal, so it follows whatever
		// the resource bundle holds.
		flow.setDescription(CmResources.getResource("retrievestagedtreatments.flowws.description.txt"));

		// The event is attached to the flow before any node is added, and the same event object
		// configures the reply node near the end.
		event.setupEventOnFlow(flow);

		// define the initial node of the flow to be a start node that performs
		// tasks

		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");

		flow.setStartNode(startNode);

		// Every later transitions.to call hands the next node to this builder seeded with the
		// start node, so the order of those calls fixes the node sequence start, assignments,
		// code, activityCall, responseCode, reply.
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);

		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		// The inherited helper receives the same list, so whatever it adds is registered together
		// with the variables below in the final loop.
		addSimulationDateProcessVariable(processVariables);

		// The salt variable is filled from a global variable through the mapping set up next, and
		// is then sent to the service as subjectHashSalt by an input mapping.
		ProcessVariable subjectHashingSalt = new ProcessVariable(SUBJECT_HASHING_SALT, "Subject Hashing Salt", 1);

		processVariables.add(subjectHashingSalt);

		// setup the GV2PV mappings
		GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();

		// The caller side names the global variable and the callee side names the process
		// variable; this is the only global-to-process mapping the flow gets.
		mapping.setCaller("_SAS_STAGING_VARIABLE");
		mapping.setCallee(SUBJECT_HASHING_SALT);

		flow.getGlobalVariableToProcessVariableMappings().add(mapping);

		AssignmentNodeType assignments = factory.createAssignmentNodeType();

		assignments.setName("assignments");

		AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();

		// The simulation date returned by the expression lands in _TODAYS_DATETIME, which the
		// activity node later sends as the request's date element.
		dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
		dateAssignment.setExpr("getEventSimulationDate()");

		assignments.getAssignments().add(dateAssignment);

		flow.getAssignmentNodes().add(assignments);

		transitions.to(assignments);

		CodeNodeType codeNode = factory.createCodeNodeType();

		codeNode.setName("code");

		flow.getCodeNodes().add(codeNode);

		Map<String, Object> props = new HashMap<String, Object>();

		// The first template is given the subject table name and the SUBJECT_IDS variable;
		// SUBJECT_IDS is the same variable that the input mapping sends as subjectIds.
		props.put("subject_table", "SUBJECT_TABLE");
		props.put("subject_ids", SUBJECT_IDS);

		codeNode.setExpression(TemplateLoader.createCode("ci_retrieve_staged_ws", props));

		transitions.to(codeNode);

		/* staged treatments */

		processVariables.add(new ProcessVariable(SUBJECT_IDS, "", 6));
		// Output variables are declared here and must match the output mappings below name for
		// name; a mapping to a name missing from this list would have no registered variable
		// behind it.
		processVariables.add(new ProcessVariable("PROCESSED_DTTM", "", 8));
		processVariables.add(new ProcessVariable("COUNT", "", 5));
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

		/* staged treatment udfs */
		processVariables.add(new ProcessVariable(UDF_COUNT, "", 5));
		// UDF attribute variables, filled from the matching udf paths of the response and handed
		// to the response template by name.
		processVariables.add(new ProcessVariable("VAR_ID", "", 6));
		processVariables.add(new ProcessVariable("NAME", "", 6));
		processVariables.add(new ProcessVariable("TYPE", "", 6));
		processVariables.add(new ProcessVariable("TAG", "", 6));
		processVariables.add(new ProcessVariable("COLUMN_NAME", "", 6));
		processVariables.add(new ProcessVariable("DYNAMIC_FLAG", "", 9));
		processVariables.add(new ProcessVariable("REQUIRED_FLAG", "", 9));

		/* staged treatment udf list values */
		processVariables.add(new ProcessVariable("LIST_ID", "", 6));
		processVariables.add(new ProcessVariable(UDF_LIST_VALUE_COUNT, "", 5));

		processVariables.add(new ProcessVariable("STRING_VALUE", "", 6));
		processVariables.add(new ProcessVariable("NUM_VALUE", "", 7));
		processVariables.add(new ProcessVariable("BOOLEAN_VALUE", "", 9));
		processVariables.add(new ProcessVariable("DATE_VALUE", "", 8));

		// setup the activity

		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();

		activityNode = factory.createActivityMethodCallNodeType();

		activityNode.setName("activityCall");
		// This is the point where a missing setActivity call fails; the activity's physical name
		// ties this node to the web service activity asset.
		activityNode.setActivityName(activity.getPhysicalName());
		activityNode.setActivityMethodName(RETRIEVE_STAGED_TREATMENTS_METHOD_NAME);

		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();

		// Each input mapping pairs a process variable with a request path; three of them use
		// literal variable names that are not added to the process variable list in this method.
		inputMappings.add(new ActivityMapping("BUSINESS_CONTEXT_CODE", RETRIEVE_STAGED_TREATMENTS_BC_CODE));
		inputMappings.add(new ActivityMapping("CHANNEL_CODE", RETRIEVE_STAGED_TREATMENTS_CHANNEL_CODE));
		inputMappings.add(new ActivityMapping("SUBJECT_ID_CODE", RETRIEVE_STAGED_TREATMENTS_SUBJECT_ID_CODE));
		inputMappings.add(new ActivityMapping(SUBJECT_IDS, RETRIEVE_STAGED_TREATMENTS_SUBJECT_IDS));
		inputMappings.add(new ActivityMapping(SUBJECT_HASHING_SALT, RETRIEVE_STAGED_TREATMENTS_SUBJECT_HASHING_SALT));
		inputMappings.add(new ActivityMapping("_TODAYS_DATETIME", RETRIEVE_STAGED_TREATMENTS_SIMULATION_DATE));

		List<ActivityMapping> outputMappings = new ArrayList<ActivityMapping>();

		// Each output mapping pairs a process variable with a response path; the first two read
		// StagingData, the rest read the Treatments element.
		outputMappings.add(new ActivityMapping("PROCESSED_DTTM", RETRIEVE_STAGED_TREATMENTS_TREATMENT_DATE));
		outputMappings.add(new ActivityMapping("COUNT", RETRIEVE_STAGED_TREATMENTS_TREATMENT_COUNT));
		outputMappings.add(new ActivityMapping("TREATMENT_CONTRIB_CELL_PACKAGE_SK", RETRIEVE_STAGED_TREATMENTS_CONTRIB_CELL_PACKAGE_SK_PARAM));
		outputMappings.add(new ActivityMapping("TREATMENT_GUID", RETRIEVE_STAGED_TREATMENTS_TREATMENT_GUID));
		outputMappings.add(new ActivityMapping("TREATMENT_TRACKING_CODE", RETRIEVE_STAGED_TREATMENTS_TREAT_TRACKINGCODE));
		outputMappings.add(new ActivityMapping("TREATMENT_START_DTTM", RETRIEVE_STAGED_TREATMENTS_START_DATE));
		outputMappings.add(new ActivityMapping("TREATMENT_END_DTTM", RETRIEVE_STAGED_TREATMENTS_END_DATE));
		outputMappings.add(new ActivityMapping("TREATMENT_TARGET_START_DTTM", RETRIEVE_STAGED_TREATMENTS_TARGET_START_DATE));
		outputMappings.add(new ActivityMapping("TREATMENT_TARGET_END_DTTM", RETRIEVE_STAGED_TREATMENTS_TARGET_END_DATE));
		outputMappings.add(new ActivityMapping("TREATMENT_SK", RETRIEVE_STAGED_TREATMENTS_TREATMENT_SK));
		outputMappings.add(new ActivityMapping("TREATMENT_CODE", RETRIEVE_STAGED_TREATMENTS_TREATMENT_CODE));
		outputMappings.add(new ActivityMapping("TREATMENT_COLUMN", RETRIEVE_STAGED_TREATMENTS_TREATMENT_COLUMN));
		outputMappings.add(new ActivityMapping("TREATMENT_NAME", RETRIEVE_STAGED_TREATMENTS_TREATMENT_NAME));
		outputMappings.add(new ActivityMapping("TREATMENT_DESC", RETRIEVE_STAGED_TREATMENTS_TREATMENT_DESCRIPTION));
		outputMappings.add(new ActivityMapping("TREATMENT_REF_URL", RETRIEVE_STAGED_TREATMENTS_TREATMENT_URL));
		outputMappings.add(new ActivityMapping("TREATMENT_REF_TEXT", RETRIEVE_STAGED_TREATMENTS_TREATMENT_URL_TEXT));
		outputMappings.add(new ActivityMapping(TREATMENT_REF_IMAGE, RETRIEVE_STAGED_TREATMENTS_TREATMENT_IMAGE_URL));
		outputMappings.add(new ActivityMapping("TREATMENT_FOLDER", RETRIEVE_STAGED_TREATMENTS_TREATMENT_FOLDER));
		outputMappings.add(new ActivityMapping("TREATMENT_PARENT_FOLDER", RETRIEVE_STAGED_TREATMENTS_TREATMENT_PARENT_FOLDER));
		outputMappings.add(new ActivityMapping(UDF_COUNT, RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_COUNT));
		outputMappings.add(new ActivityMapping("VAR_ID", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_IDS));
		outputMappings.add(new ActivityMapping("NAME", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_NAMES));
		outputMappings.add(new ActivityMapping("TYPE", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_TYPES));
		outputMappings.add(new ActivityMapping("TAG", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_TAGS));
		outputMappings.add(new ActivityMapping("COLUMN_NAME", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_COLUMN_NAMES));
		outputMappings.add(new ActivityMapping("DYNAMIC_FLAG", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_DYNAMIC_FLAGS));
		outputMappings.add(new ActivityMapping("REQUIRED_FLAG", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_REQUIRED_FLAGS));
		outputMappings.add(new ActivityMapping("LIST_ID", RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_IDS));
		outputMappings.add(new ActivityMapping(UDF_LIST_VALUE_COUNT, RETRIEVE_STAGED_TREATMENTS_TREATMENT_UDF_LIST_VALUE_COUNTS));
		outputMappings.add(new ActivityMapping("STRING_VALUE", RETRIEVE_STAGED_TREATMENTS_TREATMENT_CHARACTER_UDF_VALUES));
		outputMappings.add(new ActivityMapping("NUM_VALUE", RETRIEVE_STAGED_TREATMENTS_TREATMENT_NUMERIC_UDF_VALUES));
		outputMappings.add(new ActivityMapping("BOOLEAN_VALUE", RETRIEVE_STAGED_TREATMENTS_TREATMENT_BOOLEAN_UDF_VALUES));
		outputMappings.add(new ActivityMapping("DATE_VALUE", RETRIEVE_STAGED_TREATMENTS_TREATMENT_DATE_UDF_VALUES));

		// Input mappings are applied to the node before output mappings, each with its direction
		// passed explicitly.
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}

		for (ActivityMapping actMapping : outputMappings) {
			actMapping.map(activityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
		}

		// The node is added to the flow before being handed to the transition builder, the same
		// order used for every other node here.
		flow.getActivityMethodCallNodes().add(activityNode);

		transitions.to(activityNode);

		// setup the code node that processes the response

		CodeNodeType responseCodeNode = factory.createCodeNodeType();

		responseCodeNode.setName("responseCode");

		flow.getCodeNodes().add(responseCodeNode);

		// The property map is reused, so clearing it keeps subject_table and subject_ids from
		// being passed to the response template.
		props.clear();

		// The table keys give the template the names of the treatment, UDF and UDF list tables it
		// works with.
		props.put("treatment_table", "TREATMENTS_TABLE");
		props.put("treatment_udf_table", "TREATMENTS_CUSTOM_TABLE");
		props.put("treatment_udf_list_table", "TREATMENTS_CUSTOM_LIST_TABLE");
		props.put("treatment_id", "TREATMENT_ID");
		props.put("treatment_name", "TREATMENT_NAME");
		props.put("treatment_guid", "TREATMENT_GUID");

		// The treatment keys pass the process variable names filled by the output mappings, so the
		// template reads those same variables.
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
		props.put("treatment_staged_count", "COUNT");
		props.put("treatment_start_date", "TREATMENT_START_DTTM");
		props.put("treatment_end_date", "TREATMENT_END_DTTM");
		props.put("treatment_prep_date", "PROCESSED_DTTM");
		props.put("treatment_target_start_date", "TREATMENT_TARGET_START_DTTM");
		props.put("treatment_target_end_date", "TREATMENT_TARGET_END_DTTM");

		// Several values here, such as XREF_TREATMENT_ID, XREF_LIST_ID, LINK_VALUE, ORDER,
		// DISPLAY_VALUE and LIST_VALUE, are not in the process variable list; they reach the
		// template only as names.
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

		// The count keys point to the variables that receive udfCount and udfListValueCounts from
		// the response.
		props.put("udf_count", UDF_COUNT);
		props.put("udf_list_value_count", UDF_LIST_VALUE_COUNT);

		responseCodeNode.setExpression(TemplateLoader.createCode("ci_retrieve_staged_ws_response", props));

		transitions.to(responseCodeNode);

		// setup the reply node
		ReplyNodeType replyNode = factory.createReplyNodeType();

		replyNode.setName("reply");

		// The event sets up the reply node against the flow, matching the setup it did on the flow
		// at the start.
		event.setupEventOnReply(replyNode, flow);

		flow.getReplyNodes().add(replyNode);

		transitions.to(replyNode);

		// build the process variables
		for (ProcessVariable variable : processVariables) {
			// Registration happens only after all nodes are built, so a variable added to the list
			// after this loop would never reach the flow.
			variable.register(flow, factory);
		}

		return flow;
	}

	@Override
	public String getPhysicalName() {
		// Equal to the flow's name, which is what deployIfMissing uses to look up an existing
		// flow.
		return DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME;
	}
}
