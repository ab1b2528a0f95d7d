/*
 * Builds, validates and deploys a process flow definition that removes staged treatments through
 * the GeneralIO activity. buildFlow links nodes by name: start leads to an assignment node, then
 * to createEmptyTables. From there the flow either goes straight to removeCode when the
 * LIST_REMOVE_STAGED_TREATMENTS flag is false, or passes through retrieveCode, a GeneralIO Read
 * node and responseCode before reaching removeCode. removeCode feeds a GeneralIO Delete node that
 * ends at the reply node. Process variables are collected in one list while nodes are built and
 * are registered on the flow only at the end, and deploy rebuilds the whole definition on every
 * call.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.assets.GIOStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSRemoveStagedTreatmentsEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOResultTable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIORowsDeletedVariable;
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
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no instance fields of its own, so each buildFlow call produces an independent
 * FlowDefinition from constants alone.
 */
public class DSRemoveStagedTreatmentsGIOFlow extends DSFlowAsset implements GIOStagingAsset {

	private static Log log = LoggingService.getInstance().getLog(
			DSRemoveStagedTreatmentsGIOFlow.class);
	
    /**
     * Serves as both the flow's name and its physical name, so deployIfMissing looks the flow up
     * under the same string that buildFlow writes into the definition.
     */
    public static final String DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME = "_SAS_REMOVE_STAGED_TREATMENTS_GIO_FLOW";

    /**
     * Node names double as transition targets. The transition into Read uses this constant, but
     * removeCode's transition names "Delete" as a literal, so the delete constant and that literal
     * must be changed together.
     */
    private static final String GENERAL_IO_READ_ACTIVITY_NODE_NAME = "Read";
    private static final String GENERAL_IO_DELETE_ACTIVITY_NODE_NAME = "Delete";
    private static final String GENERAL_IO_ACTIVITY_NAME = "GeneralIO";
    /**
     * Method names on the GeneralIO activity that the Read and Delete nodes call.
     */
    private static final String GENERAL_IO_READ_METHOD = "SCReadTablePassthrough";
    private static final String GENERAL_IO_DELETE_METHOD = "DeleteFromTablePassthrough";
    
    /**
     * Parameter names on the activity side (callee) of the node mappings; the process-variable
     * side (caller) uses underscore-prefixed names such as _G_IO_SQL_STATEMENT.
     */
    private static final String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";
    private static final String G_IO_SQL_STATEMENT = "G_IO_SQL_Statement";
    private static final String G_IO_SQL_PARAMETERS = "G_IO_SQL_Parameters";
    private static final String G_IO_ROWS_DELETED = "G_IO_Rows_Deleted";
    private static final String G_IO_RESULT_TABLE = "G_IO_Result_Table";

    /**
     * Process variable filled from the global _SAS_STAGING_VARIABLE and handed to both the
     * retrieve and remove templates as staging_global_variable.
     */
    private static final String SUBJECT_HASHING_SALT = "SUBJECT_HASHING_SALT";
    /**
     * Flag filled from a global variable; the transition leaving createEmptyTables compares it
     * with false to choose between the direct remove path and the retrieve path.
     */
    private static final String LIST_REMOVE_STAGED_TREATMENTS = "LIST_REMOVE_STAGED_TREATMENTS";
    private static final String SUBJECT_IDS = "SUBJECT_IDS";
    /**
     * Handed only to the responseCode template, as udf_count and udf_list_value_count.
     */
    private static final String UDF_COUNT = "UDF_COUNT";
    private static final String UDF_LIST_VALUE_COUNT = "UDF_LIST_VALUE_COUNT";

	/**
	 * Validates the freshly built flow before storing it. If the report has problems, their text
	 * is logged and false is returned without calling put, so this path never stores a definition
	 * that failed validation. True is returned only after put completes without throwing.
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		FlowDefinition flow = buildFlow();
		ProblemReport problems = designServer.validate(session, flow);
		if ( ProblemReport.hasProblems(problems) ) {
			log.error("Couldn't deploy the flow: "+getPhysicalName()+" because of the following reasons: "+problems.getProblemsText());
			return false;
		}
		designServer.put(session, flow);
		return true;
	}

	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer)
			throws ApplicationException {
		// Looks the flow up by physical name. Any existing definition is left as is, even if
		// buildFlow would now produce something different.
		FlowDefinition flow = designServer.getFlow(session, getPhysicalName());
		// False here and false from deploy look the same to the caller: "already present" cannot
		// be told apart from "failed validation" by the result alone.
		if ( flow != null ) return false;
		return deploy(session, designServer);
	}

	/**
	 * Every node is reached through a transition whose destination string equals that node's name.
	 * Renaming a node therefore means updating each setDestinationNodeName that points at it, or
	 * the flow is left with a dangling target.
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {
		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME);
		flow.setDescription(CmResources.getResource("removestaged.gioflow.description.txt"));
		
		// The same event instance configures the flow here and the reply node at the end of this
		// method, so it is kept in a local for both calls.
		DSRemoveStagedTreatmentsEvent event = new DSRemoveStagedTreatmentsEvent();
		event.setupEventOnFlow(flow);
		
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		
		// Rule "true" makes this hop unconditional. Every transition in this flow uses it except
		// the flag test out of createEmptyTables.
		TransitionType transition = factory.createTransitionType();
		transition.setName("Toassignments");
		transition.setRule("true");
		transition.setDestinationNodeName("assignments");
		startNode.getTransitions().add(transition);
		
		// Holds every variable the flow declares. Nothing is written to the flow until the loop
		// just before the return registers them, so any variable must be in this list before that
		// loop runs.
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		addSimulationDateProcessVariable(processVariables);
		
		// Declared with the same constants that serve as callees in the two global-to-process
		// mappings that follow.
		ProcessVariable subjectHashingSalt = new ProcessVariable(SUBJECT_HASHING_SALT,"Subject Hashing Salt", 1);
		ProcessVariable listRemoveStagedTreatments = new ProcessVariable(LIST_REMOVE_STAGED_TREATMENTS,"List remove staged treatments flag", 2);
		processVariables.add(subjectHashingSalt);
		processVariables.add( listRemoveStagedTreatments );
		// Copies the global _SAS_STAGING_VARIABLE into SUBJECT_HASHING_SALT. mapping is then
		// pointed at a new object for the second entry, so the entry already added to the list is
		// not altered.
		GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
		mapping.setCaller("_SAS_STAGING_VARIABLE");
		mapping.setCallee(SUBJECT_HASHING_SALT);
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);
		mapping = factory.createGlobalVariableToProcessVariableMapType();
		// Source of the branching flag. The global name differs from the process variable name,
		// and only the callee must match a declared variable.
		mapping.setCaller("_SAS_LIST_REMOVED_STAGED_TREATMENTS");
		mapping.setCallee( LIST_REMOVE_STAGED_TREATMENTS );
		flow.getGlobalVariableToProcessVariableMappings().add( mapping );
				
		AssignmentNodeType assignments = factory.createAssignmentNodeType();
		assignments.setName("assignments");
		AssignmentNodeEntryType dateAssignment = factory.createAssignmentNodeEntryType();
		dateAssignment.setProcessVariableName("_TODAYS_DATETIME");
		// The value is an expression string evaluated by the flow engine, not a Java call made
		// here.
		dateAssignment.setExpr("getEventSimulationDate()"); 
		assignments.getAssignments().add(dateAssignment);
		// A new transition object is created each time the local is reused, so transitions already
		// attached to earlier nodes stay as they were.
		transition = factory.createTransitionType();
		transition.setName("TocreateEmptyTables");
		transition.setRule("true");
		transition.setDestinationNodeName("createEmptyTables");
		assignments.getTransitions().add(transition);
				
		// GeneralIO-related variables obtained through their instance() accessors and added
		// alongside the flow's own variables.
		processVariables.add( GeneralIOSQLStatementVariable.instance() );
		processVariables.add( GeneralIOSQLParametersVariable.instance() );
		processVariables.add( GeneralIORowsDeletedVariable.instance() );
		processVariables.add( GeneralIOResultTable.instance() );
		// Variables named after treatment and custom-field columns, many of which reappear as
		// values in the createEmptyTables and responseCode template maps. The third constructor
		// argument is passed through to ProcessVariable unchanged.
		processVariables.add( new ProcessVariable("TREATMENTS_TABLE","",10));
		processVariables.add( new ProcessVariable("TREATMENTS_CUSTOM_TABLE","",10));
		processVariables.add( new ProcessVariable("TREATMENTS_CUSTOM_LIST_TABLE","",10));
		processVariables.add( new ProcessVariable("SUBJECT_IDS","",6));
		processVariables.add( new ProcessVariable("PROCESSED_DTTM","",8));
		processVariables.add( new ProcessVariable("COUNT","",5));
		processVariables.add( new ProcessVariable("TREATMENT_CONTRIB_CELL_PACKAGE_SK","",6));
		processVariables.add( new ProcessVariable("TREATMENT_GUID","",6));
		processVariables.add( new ProcessVariable("TREATMENT_TRACKING_CODE","",6));
		processVariables.add( new ProcessVariable("TREATMENT_START_DTTM","",8));
		processVariables.add( new ProcessVariable("TREATMENT_END_DTTM","",8));
		processVariables.add( new ProcessVariable("TREATMENT_TARGET_START_DTTM","",8));
		processVariables.add( new ProcessVariable("TREATMENT_TARGET_END_DTTM","",8));
		processVariables.add( new ProcessVariable("TREATMENT_SK","",6));
		processVariables.add( new ProcessVariable("TREATMENT_CODE","",6));
		processVariables.add( new ProcessVariable("TREATMENT_COLUMN","",6));
		processVariables.add( new ProcessVariable("TREATMENT_NAME","",6));
		processVariables.add( new ProcessVariable("TREATMENT_DESC","",6));
		processVariables.add( new ProcessVariable("TREATMENT_SCORE","",7));
		processVariables.add( new ProcessVariable("TREATMENT_RANDOM_SCORE_FLG","",9));
		processVariables.add( new ProcessVariable("TREATMENT_REF_URL","",6));
		processVariables.add( new ProcessVariable("TREATMENT_REF_TEXT","",6));
		processVariables.add( new ProcessVariable("TREATMENT_FOLDER","",6));
		processVariables.add( new ProcessVariable("TREATMENT_PARENT_FOLDER","",6));
		processVariables.add( new ProcessVariable("UDF_COUNT","",5));
		processVariables.add( new ProcessVariable("VAR_ID","",6));
		processVariables.add( new ProcessVariable("NAME","",6));
		processVariables.add( new ProcessVariable("TYPE","",6));
		processVariables.add( new ProcessVariable("TAG","",6));
		processVariables.add( new ProcessVariable("COLUMN_NAME","",6));
		processVariables.add( new ProcessVariable("DYNAMIC_FLAG","",9));
		processVariables.add( new ProcessVariable("REQUIRED_FLAG","",9));
		processVariables.add( new ProcessVariable("LIST_ID","",6));
		processVariables.add( new ProcessVariable("UDF_LIST_VALUE_COUNT","",5));
		processVariables.add( new ProcessVariable("STRING_VALUE","",6));
		processVariables.add( new ProcessVariable("NUM_VALUE","",7));
		processVariables.add( new ProcessVariable("BOOLEAN_VALUE","",9));
		processVariables.add( new ProcessVariable("DATE_VALUE","",8));
		
		// The assignment node is added only now, after its single transition to createEmptyTables
		// was attached above.
		flow.getAssignmentNodes().add(assignments);
		
		// Adds createEmptyTables and its two outgoing transitions. Their removeCode target is
		// created further down in this method.
		createEmptyTreatmentTablesNode(factory, processVariables, flow);
		
		// Adds retrieveCode, Read and responseCode. responseCode's transition targets removeCode,
		// which is built next.
		setupActivityRetrieveNode(factory, processVariables, flow);
		
		// removeCode is where the two paths join: it is reached from createEmptyTables when the
		// flag is false and from responseCode after a read.
		CodeNodeType removeCodeNode = factory.createCodeNodeType();
		removeCodeNode.setName("removeCode");
		flow.getCodeNodes().add(removeCodeNode);
		// Name/value pairs handed to TemplateLoader.createCode with the template name. These are
		// the same eight pairs retrieveCode's template receives, so both templates get identical
		// subject, schema, context, channel and staging names.
		Map<String,Object> props = new HashMap<String,Object>();
		props.put("schema_name", "SCHEMA_NAME");
		props.put("staging_global_variable", SUBJECT_HASHING_SALT);
		props.put("subject_ids", SUBJECT_IDS);
		props.put("subject_table", "SUBJECT_TABLE");
		props.put("business_context_code", "BUSINESS_CONTEXT_CODE");
		props.put("treatments_guid", "TREATMENTS_GUID");
		props.put("treatment_tracking_code", "TREATMENT_TRACKING_CODE_LIST");
		props.put("channel_code", "CHANNEL_CODE");
		// The node's expression is the code text produced from the ci_remove_staged_gio template
		// with the pairs above.
		removeCodeNode.setExpression(TemplateLoader.createCode("ci_remove_staged_gio", props));
		transition = factory.createTransitionType();
		transition.setName("ToDelete");
		transition.setRule("true");
		transition.setDestinationNodeName("Delete");
		removeCodeNode.getTransitions().add(transition);
		
		//Delete activity
		ActivityMethodCallNodeType removeActivityNode = factory.createActivityMethodCallNodeType();
		// The Delete node calls GeneralIO's delete passthrough method. Its name must equal the
		// literal "Delete" used as the destination of removeCode's transition.
		removeActivityNode = factory.createActivityMethodCallNodeType();
		removeActivityNode.setName(GENERAL_IO_DELETE_ACTIVITY_NODE_NAME);
		removeActivityNode.setActivityName(GENERAL_IO_ACTIVITY_NAME);
		removeActivityNode.setActivityMethodName(GENERAL_IO_DELETE_METHOD);
		
		//Input mapping
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		
		// Inputs flow from process variable (caller) to activity parameter (callee).
		// REPORTING_LIBREF supplies the library name, and the next two supply the SQL statement
		// and its parameters, the same three inputs the Read node gets.
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("REPORTING_LIBREF");
		mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
		removeActivityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_SQL_STATEMENT");
		mapVariable.setCallee(G_IO_SQL_STATEMENT);
		removeActivityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_SQL_PARAMETERS");
		mapVariable.setCallee(G_IO_SQL_PARAMETERS);
		removeActivityNode.getInputParameterMappings().add(mapVariable);
		
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(removeActivityNode, ActivityMapping.MappingDirection.INPUT, factory);	
		}
		
		List<ActivityMapping> outputMappings = new ArrayList<ActivityMapping>();
		
		// The Delete node's only output: the activity's G_IO_Rows_Deleted is copied into the
		// process variable _G_IO_ROWS_DELETED.
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller( "_G_IO_ROWS_DELETED" );
		mapVariable.setCallee( G_IO_ROWS_DELETED );
		removeActivityNode.getOutputParameterMappings().add(mapVariable);

		for (ActivityMapping actMapping : outputMappings) {
			actMapping.map(removeActivityNode, ActivityMapping.MappingDirection.OUTPUT, factory);	
		}
		
		// Delete always ends at reply, so both branches finish at the same node.
		transition = factory.createTransitionType();
		transition.setName("Toreply");
		transition.setRule("true");
		transition.setDestinationNodeName("reply");
		removeActivityNode.getTransitions().add(transition);
		
		flow.getActivityMethodCallNodes().add(removeActivityNode);	
		
		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		// Second use of the event instance created at the top; it fills in the reply node before
		// the node is added to the flow.
		event.setupEventOnReply(replyNode, flow);
		flow.getReplyNodes().add(replyNode);
		// Registers each collected variable on the flow now that all nodes exist. A variable added
		// to the list after this loop would not appear in the returned definition.
		for ( ProcessVariable variable : processVariables ) {
			variable.register(flow, factory);
		}
		return flow;
	}

	/**
	 * Returns the same constant used as the flow name, which keeps getFlow in deployIfMissing and
	 * buildFlow in agreement.
	 */
	@Override
	public String getPhysicalName() {
		return DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME;
	}
	
	
	/**
	 * Adds the createEmptyTables code node, whose template receives the three treatment table
	 * names and their column names, plus the two transitions leaving it.
	 */
	private void createEmptyTreatmentTablesNode( ObjectFactory factory, 
			List<ProcessVariable> processVariables, FlowDefinition flow) {
		CodeNodeType emptyTableCodeNode = factory.createCodeNodeType();
		emptyTableCodeNode.setName("createEmptyTables");
		flow.getCodeNodes().add(emptyTableCodeNode);
		// responseCode's template receives these same pairs, plus result_table and two counts. A
		// column or table rename must be made in both maps to keep the two templates on the same
		// names.
		Map<String,Object> props = new HashMap<String,Object>();
		props.put("treatment_table","TREATMENTS_TABLE");
		props.put("treatment_udf_table","TREATMENTS_CUSTOM_TABLE");
		props.put("treatment_udf_list_table","TREATMENTS_CUSTOM_LIST_TABLE");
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
		props.put("treatment_staged_count", "COUNT");
		props.put("treatment_start_date", "TREATMENT_START_DTTM");
		props.put("treatment_end_date", "TREATMENT_END_DTTM");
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
		emptyTableCodeNode.setExpression(TemplateLoader.createCode("ci_create_empty_treatment_tables", props));
		
		// Guarded by the flag. If LIST_REMOVE_STAGED_TREATMENTS is false, this rule holds and
		// leads directly to removeCode, skipping Read and responseCode. It is attached before the
		// unconditional transition.
		TransitionType transition = factory.createTransitionType();
		transition.setName("ToremoveCode");
		transition.setRule("("+LIST_REMOVE_STAGED_TREATMENTS+" eq false)");
		transition.setDestinationNodeName("removeCode");
		emptyTableCodeNode.getTransitions().add(transition);
		// Attached second, with rule "true". With the flag true, the first rule fails and only
		// this transition to retrieveCode matches. With the flag false, both rules hold and this
		// transition comes second in the node's list.
		transition = factory.createTransitionType();
		transition.setName("ToretrieveCode");
		transition.setRule("true");
		transition.setDestinationNodeName("retrieveCode");
		emptyTableCodeNode.getTransitions().add(transition);
	}
	
	/**
	 * Adds retrieveCode, the Read node and responseCode, chained in that order. The last one hands
	 * off to removeCode, so the retrieve branch rejoins the direct branch.
	 */
	private void setupActivityRetrieveNode(ObjectFactory factory, List<ProcessVariable> processVariables, FlowDefinition flow) {		
		CodeNodeType retrieveCodeNode = factory.createCodeNodeType();
		retrieveCodeNode.setName("retrieveCode");
		flow.getCodeNodes().add(retrieveCodeNode);
		Map<String,Object> props = new HashMap<String,Object>();
		props.put("subject_table", "SUBJECT_TABLE");
		props.put("subject_ids", SUBJECT_IDS);
		props.put("schema_name", "SCHEMA_NAME");
		props.put("business_context_code", "BUSINESS_CONTEXT_CODE");
		props.put("channel_code", "CHANNEL_CODE");
		props.put("treatments_guid", "TREATMENTS_GUID");
		props.put("treatment_tracking_code", "TREATMENT_TRACKING_CODE_LIST");
		props.put("staging_global_variable", SUBJECT_HASHING_SALT);
		// The retrieve template receives the same eight pairs as the remove template built in
		// buildFlow.
		retrieveCodeNode.setExpression(TemplateLoader.createCode("ci_retrieve_removed_staged_gio", props));
		
		// The destination uses the same constant that names the Read node below, so the two stay
		// in step.
		TransitionType transition = factory.createTransitionType();
		transition.setName("ToRead");
		transition.setRule("true");
		transition.setDestinationNodeName(GENERAL_IO_READ_ACTIVITY_NODE_NAME);
		retrieveCodeNode.getTransitions().add(transition);
		
		//Read activity
		ActivityMethodCallNodeType retrieveActivityNode = factory.createActivityMethodCallNodeType();
		// The Read node calls SCReadTablePassthrough and takes the same three inputs as the Delete
		// node: library name, SQL statement and SQL parameters.
		retrieveActivityNode = factory.createActivityMethodCallNodeType();
		retrieveActivityNode.setName(GENERAL_IO_READ_ACTIVITY_NODE_NAME);
		retrieveActivityNode.setActivityName(GENERAL_IO_ACTIVITY_NAME);
		retrieveActivityNode.setActivityMethodName(GENERAL_IO_READ_METHOD);
		
		//Input mapping
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("REPORTING_LIBREF");
		mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
		retrieveActivityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_SQL_STATEMENT");
		mapVariable.setCallee(G_IO_SQL_STATEMENT);
		retrieveActivityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_SQL_PARAMETERS");
		mapVariable.setCallee(G_IO_SQL_PARAMETERS);
		retrieveActivityNode.getInputParameterMappings().add(mapVariable);
		
		for (ActivityMapping actMapping : inputMappings) {
			actMapping.map(retrieveActivityNode, ActivityMapping.MappingDirection.INPUT, factory);	
		}
		
		List<ActivityMapping> outputMappings = new ArrayList<ActivityMapping>();

		// Read's single output: the activity's G_IO_Result_Table is copied into
		// _G_IO_RESULT_TABLE, the name responseCode's template receives as result_table.
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller( "_G_IO_RESULT_TABLE" );
		mapVariable.setCallee( G_IO_RESULT_TABLE );
		retrieveActivityNode.getOutputParameterMappings().add(mapVariable);
		
		for (ActivityMapping actMapping : outputMappings) {
			actMapping.map(retrieveActivityNode, ActivityMapping.MappingDirection.OUTPUT, factory);	
		}
		
		// Read always continues to responseCode, which consumes the result-table name mapped just
		// above.
		transition = factory.createTransitionType();
		transition.setName("ToresponseCode");
		transition.setRule("true");
		transition.setDestinationNodeName("responseCode");
		retrieveActivityNode.getTransitions().add(transition);
		
		flow.getActivityMethodCallNodes().add(retrieveActivityNode);
		
		CodeNodeType responseCodeNode = factory.createCodeNodeType();
		responseCodeNode.setName("responseCode");
		flow.getCodeNodes().add(responseCodeNode);
		// Empties the retrieve pairs before the map is reused. Without it, subject_table,
		// schema_name and the other retrieve names would also be handed to the response template.
		props.clear();
		props.put("result_table", "_G_IO_RESULT_TABLE");
		props.put("treatment_table","TREATMENTS_TABLE");
		props.put("treatment_udf_table","TREATMENTS_CUSTOM_TABLE");
		props.put("treatment_udf_list_table","TREATMENTS_CUSTOM_LIST_TABLE");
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
		props.put("treatment_staged_count", "COUNT");
		props.put("treatment_start_date", "TREATMENT_START_DTTM");
		props.put("treatment_end_date", "TREATMENT_END_DTTM");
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
		// Only this template receives the two count variables, taken from the class constants.
		props.put("udf_count", UDF_COUNT);
		props.put("udf_list_value_count", UDF_LIST_VALUE_COUNT);
		responseCodeNode.setExpression(TemplateLoader.createCode("ci_retrieve_staged_gio_response", props));
		// responseCode always continues to removeCode, so after a read the flow runs the same
		// remove and Delete steps as the direct branch.
		transition = factory.createTransitionType();
		transition.setName("ToremoveCode");
		transition.setRule("true");
		transition.setDestinationNodeName("removeCode");
		responseCodeNode.getTransitions().add(transition);
		
	}

		
	
}
