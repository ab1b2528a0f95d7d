/*
 * Builds the definition of a decision-services flow that writes contact history through a web
 * service operation. buildFlow creates a FlowDefinition holding an event, a start node, a code
 * node, an activity method call node and a reply node, chained through one
 * UnconditionalNodeTransitions object. The code node's expression is generated text that gathers
 * subject ids and treatment columns into array process variables and stamps the current time. The
 * activity node then maps those arrays and other flow variables onto the service's request
 * elements. setActivity must be called before buildFlow, and every process variable collected
 * during the build is registered on the flow at the end.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesWSActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.DynamicReportingCellCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentTrackingCodeArrayVariable;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

public class DSContactHistoryWSFlow extends DSFlowAsset {

	private static Log log = LoggingService.getInstance().getLog(DSContactHistoryWSFlow.class);

	public static final String DS_CONTACT_HISTORY_FLOW_NAME = "_SAS_CONTACT_HISTORY_WS_FLOW";
	
	
	/**
	 * Qualified service name, then port, then operation, joined into the single identifier handed
	 * to setActivityMethodName.
	 */
	private static final String CIARBCONTACT_HISTORY_METHOD_NAME = "{ch.webservices.ccs.crm.analytics.ralnoro.com}CHUpdateService" +
        "/CHUpdateInterfaceSoap11/" + "doCHTricklingInsertForOfferArbitration";
	
	/**
	 * Every request parameter path starts with this prefix: a namespace declaration followed by a
	 * path under the operation element. Each constant below appends one element name, so
	 * ARB_CH_STATUS_PARAM ends in "doCHTricklingInsertForOfferArbitration/ns1:statusCode".
	 */
	private static final String ARB_CH_BASE = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com';" +
	        " ns1:doCHTricklingInsertForOfferArbitration/ns1:";

	private static final String ARB_CH_MASTER_PACKAGE_SK_PARAM = ARB_CH_BASE + "packageSK";
	private static final String ARB_CH_SUBJECT_ID_PARAM = ARB_CH_BASE + "subjectIds";
	private static final String ARB_CH_TRACKING_PARAM = ARB_CH_BASE + "responseTrackingCode";
	private static final String ARB_CH_STATUS_PARAM = ARB_CH_BASE + "statusCode";
	private static final String ARB_CH_DTTM_PARAM = ARB_CH_BASE + "contactDateTime";
	//treatment parameters 
	private static final String ARB_CH_TREAT_SK_PARAM = ARB_CH_BASE + "treatmentSK";
	private static final String ARB_CH_TREAT_TRACK_PARAM = ARB_CH_BASE + "treatmentTrackingCode";
	private static final String ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM = ARB_CH_BASE + "contributingCellPackageSK";
	private static final String ARB_CH_SEQUENCE_NUMBERS_PARAM = ARB_CH_BASE + "sequenceNumber";
    // treatment multivalent parameters
    private static final String ARB_CH_TREAT_CHAR_UDF_PARAM = ARB_CH_BASE + "charUDFNameValue";
    private static final String ARB_CH_TREAT_NUMERIC_UDF_PARAM = ARB_CH_BASE + "numUDFNameValue";
    private static final String ARB_CH_TREAT_DATE_UDF_PARAM = ARB_CH_BASE + "dateUDFNameValue";
    private static final String ARB_CH_UDF_SEPARATOR = ARB_CH_BASE + "udfSeparator";
    
	private static final String ARB_CH_RECORD_HISTORY = ARB_CH_BASE + "recordHistory";
	// external contact info parameters
	private static final String ARB_CH_ADDITIONAL_VAL1_PARAM = ARB_CH_BASE + "externalContactInfoId1";
	private static final String ARB_CH_ADDITIONAL_VAL2_PARAM = ARB_CH_BASE + "externalContactInfoId2";
	/**
	 * These names appear both inside the generated code text and in the input mappings, so the two
	 * uses must stay spelled alike.
	 */
	private static final String RECORD_HISTORY = "RECORD_HISTORY";
	private static final String CUR_DATETIME = "CUR_DATETIME";
	private static final String SUBJECT_ID_ARRAY_VAR = "SUBJECT_ID_ARRAY";
    
	/**
	 * Stays null until setActivity is called; buildFlow reads its physical name for the activity
	 * node.
	 */
	private DecisionServicesWSActivity activity = null;
	

	public void setActivity(DecisionServicesWSActivity activity) {
		this.activity = activity;
	}

	
	/**
	 * Nodes are passed to transitions.to in the order the flow runs them: start, code,
	 * activityCall, reply.
	 */
	@Override
	protected FlowDefinition buildFlow() throws ApplicationException {

		ObjectFactory factory = new ObjectFactory();
		FlowDefinition flow = factory.createFlowDefinition();
		flow.setName(DS_CONTACT_HISTORY_FLOW_NAME);
		flow.setDescription(CmResources.getResource("contacthistory.flowws.description.txt"));

		//add the event to the flow
		DSContactHistoryEvent event = new DSContactHistoryEvent();
		event.setupEventOnFlow(flow);

		//add the start node to the flow
		StartNodeType startNode = factory.createStartNodeType();
		startNode.setName("start");
		flow.setStartNode(startNode);
		UnconditionalNodeTransitions transitions = UnconditionalNodeTransitions.from(startNode);

		//create process variables list
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		// Process variable, fed from a global variable, telling whether Contact History
		// information should be saved to database, or only validated.
		ProcessVariable prepareOnly = new ProcessVariable(
		    RECORD_HISTORY,
			"Indicates whether history should be updated, or only validated.",
            2);
		processVariables.add(prepareOnly);

		// Feeds the global _SAS_RECORD_HISTORY into RECORD_HISTORY, which is later sent as the
		// recordHistory request element.
		GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
		mapping.setCaller("_SAS_RECORD_HISTORY");
		mapping.setCallee(RECORD_HISTORY);

		//add custom parameter list separator 
		ProcessVariable separator = new ProcessVariable(
	               "_SAS_CCS_VALUE_SEPARATOR",
	                "Separator for list type custom details",
	                1);
	         processVariables.add(separator);
		
		// The first mapping must be added here, before the same local is reassigned to the
		// separator mapping on the next line.
		flow.getGlobalVariableToProcessVariableMappings().add(mapping);
	    mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCaller("_SAS_CCS_VALUE_SEPARATOR");
        mapping.setCallee("_SAS_CCS_VALUE_SEPARATOR");
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
			
		// Create code node that collects subject ids and treatment data into arrays
		CodeNodeType codeNode = factory.createCodeNodeType();
		codeNode.setName("code");
		List<CodeNodeType> codeNodeList = flow.getCodeNodes();
		codeNodeList.add(codeNode);

		// Collects the whole code-node expression; the opening "DO;" is closed by the last "END;"
		// appended before setExpression, so any new generated code must be appended between them.
		StringBuilder builder = new StringBuilder();

		ProcessVariable subjectIdList = new ProcessVariable(
                SUBJECT_ID_ARRAY_VAR, "", 6);
        processVariables.add(subjectIdList);

		builder.append("DO; Int Idx2;\n");
		
		
		 // Resets the subject id array to empty, so each run lists only the current event's
		 // subjects.
		 builder.append(subjectIdList + "= { };\n");
		 
	        //Generate the Code to gather all the subjects

	        builder.append("TableRowFirst(SUBJECT_TABLE);\n");

	        // TableRowFirst positions the row cursor before the loop and TableRowNext advances it
	        // at the end of each pass. With two rows, one of type CHAR holding A17 and one numeric
	        // holding 42, the array ends as {"A17","42"}.
	        builder.append("DO Idx2=1 TO TableRowCount(").append("SUBJECT_TABLE")
	                .append(");\n");
	        
	        builder.append("String type;\n");
	        // The TYPE value is compared with the upper-cased literal "CHAR"; any other value,
	        // including a lower-case one, falls to the numeric branch.
	        builder.append("type = TableRowColumnGet(");
	        builder.append("SUBJECT_TABLE").append(", '").append("TYPE").append("');\n");
	        
	        // Add each subject id to the array, taken from the string or numeric column by its type
	        builder.append("IF type EQ '"+"Char".toUpperCase()+"' THEN ArrayAdd(");
	        builder.append(subjectIdList)
	                .append(", TOSTRING(TableRowColumnGet(");
	        builder.append("SUBJECT_TABLE").append(", '").append(
	                "STRING_VALUE").append("')));\n");
	        // Numeric subject ids are converted with TOSTRING so the array holds strings in both
	        // branches.
	        builder.append("ELSE ArrayAdd(");
            builder.append(subjectIdList)
                    .append(", TOSTRING(TableRowColumnGet(");
            builder.append("SUBJECT_TABLE").append(", '").append(
                    "NUMERIC_VALUE").append("')));\n");
	        builder.append("TableRowNext(SUBJECT_TABLE);\n");
	        builder.append("END;\n");

	          // Generate code to collect the treatment information from the table function
            // output
            builder.append("IF TREATMENTS_TABLE NE . THEN DO;\n");

            // Inside the IF, whole columns of TREATMENTS_TABLE are copied into arrays in one call
            // each, so the SK, tracking code and contributing cell package SK arrays keep the
            // table's row order.
            ProcessVariable skList = new ProcessVariable(
                    "_REPLY_TREAT_SK_ARRAY",
                    "", 6);
            processVariables.add(skList);

            builder.append(skList).append(" = TableColumnDataGet(")
                    .append("TREATMENTS_TABLE").append(", '").append(
                            "TREATMENT_SK").append("');\n");
            // The tracking code variable comes from a shared instance, but the generated text and
            // the input mapping use the literal name _REPLY_TREAT_TRACKINGCODE_ARRAY, so that name
            // must stay in step with the instance.
            ProcessVariable trackcodeList = TreatmentTrackingCodeArrayVariable.instance();
            processVariables.add(trackcodeList);
            builder.append("_REPLY_TREAT_TRACKINGCODE_ARRAY").append(" = TableColumnDataGet(")
                    .append("TREATMENTS_TABLE").append(", '").append(
                            "TREATMENT_TRACKING_CODE").append("');\n");
            ProcessVariable treatContribCellPackageSkList = new ProcessVariable(
                    "_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", "", 6);
            processVariables.add(treatContribCellPackageSkList);
            builder.append(treatContribCellPackageSkList).append(" = TableColumnDataGet(")
                    .append("TREATMENTS_TABLE").append(", '")
                    .append("TREATMENT_CONTRIB_CELL_PACKAGE_SK").append("');\n");
            ProcessVariable treatSequenceNumList = new ProcessVariable(
                    "_REPLY_TREAT_SEQ_NUMBER_ARRAY",
                    "", 6);
            processVariables.add(treatSequenceNumList);
            // Sequence numbers are the 1-based row positions as strings; three treatment rows give
            // {"1","2","3"}, aligned with the column arrays above.
            builder.append(treatSequenceNumList + "= { };\n");
            builder.append("DO Idx2=1 TO TableRowCount(").append("TREATMENTS_TABLE")
                    .append(");\n");
            builder.append("ArrayAdd(");
            builder.append("_REPLY_TREAT_SEQ_NUMBER_ARRAY")
                    .append(", TOSTRING(Idx2) );\n");
          
            
            builder.append("END;\n");// end of DO 
            builder.append("END;\n");// end of IF
            // When TREATMENTS_TABLE is missing it is replaced by an empty table, and the treatment
            // arrays are not filled in this branch.
            builder.append("ELSE TREATMENTS_TABLE=TableNew();\n");// no treatments: use an empty table
        
            // Generate the code to remap the treatment name values for char, numeric and date UDFs for Contact History
            CodeGenerator dynamicUDFCode = new DynamicReportingCellCode();
            // The UDF generator appends its code to the same builder, inside the outer DO, and
            // returns its own process variables. The char, numeric and date UDF array names mapped
            // below are not created anywhere else in this method.
            processVariables.addAll(dynamicUDFCode.createCode(builder));

            // Create process variable and generate code to store the current datetime 
            ProcessVariable curDateTime = new ProcessVariable(
	               CUR_DATETIME,
	                "",
	                4);
	         processVariables.add(curDateTime);
		
	        // The contact time is the event simulation date, sent as the contactDateTime element.
	        builder.append(CUR_DATETIME).append("=getEventSimulationDate();\n");
	        // Closes the outer DO opened at the start of the expression.
	        builder.append("END;\n");

		// The expression is set only once, after all generated parts have been appended, including
		// the UDF generator's code.
		codeNode.setExpression(builder.toString());
		transitions.to(codeNode);
		//add the activity call node to the flow
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setName("activityCall");
		// Throws NullPointerException if setActivity was not called first.
		activityNode.setActivityName(this.activity.getPhysicalName());
		activityNode.setActivityMethodName(CIARBCONTACT_HISTORY_METHOD_NAME);
		
		// Each mapping pairs a flow variable name with a request parameter path; none is applied
		// until the loop below.
		List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
		//add the mappings for activity inputs --  from flow variables to activity variables
		
		inputMappings.add(new ActivityMapping(
				"PACKAGE_SURROGATE_KEY", ARB_CH_MASTER_PACKAGE_SK_PARAM));
		inputMappings.add(new ActivityMapping(
			    SUBJECT_ID_ARRAY_VAR, ARB_CH_SUBJECT_ID_PARAM));
		inputMappings.add(new ActivityMapping(
				"EXTERNAL_INFO_ID1", ARB_CH_ADDITIONAL_VAL1_PARAM));
		inputMappings.add(new ActivityMapping(
				"EXTERNAL_INFO_ID2", ARB_CH_ADDITIONAL_VAL2_PARAM));
		inputMappings.add(new ActivityMapping(
				"RESPONSE_TRACKING_CODE", ARB_CH_TRACKING_PARAM));
		inputMappings.add(new ActivityMapping(
				"STATUS_CODE", ARB_CH_STATUS_PARAM));
		inputMappings.add(new ActivityMapping(
		        CUR_DATETIME, ARB_CH_DTTM_PARAM));
	       inputMappings.add(new ActivityMapping(
	                "_REPLY_TREAT_SK_ARRAY", ARB_CH_TREAT_SK_PARAM));
	       inputMappings.add(new ActivityMapping(
	                "_REPLY_TREAT_TRACKINGCODE_ARRAY", ARB_CH_TREAT_TRACK_PARAM));
	       inputMappings.add(new ActivityMapping(
	                "_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM));
	       inputMappings.add(new ActivityMapping(
	                "_REPLY_TREAT_SEQ_NUMBER_ARRAY", ARB_CH_SEQUENCE_NUMBERS_PARAM));
           // multivalent support for char, numeric and date UDFs.
           inputMappings.add(new ActivityMapping(
                   "_REPLY_TREAT_CHAR_UDF_ARRAY", ARB_CH_TREAT_CHAR_UDF_PARAM));
           inputMappings.add(new ActivityMapping(
                   "_REPLY_TREAT_NUMERIC_UDF_ARRAY", ARB_CH_TREAT_NUMERIC_UDF_PARAM));
           inputMappings.add(new ActivityMapping(
                   "_REPLY_TREAT_DATE_UDF_ARRAY", ARB_CH_TREAT_DATE_UDF_PARAM));
           // The delimiter variable is sent as the separator for the multivalent UDF lists.
           inputMappings.add(new ActivityMapping(
                   "TREATMENT_EXPORT_DELIMITER", ARB_CH_UDF_SEPARATOR));

		inputMappings.add(new ActivityMapping(
				RECORD_HISTORY, ARB_CH_RECORD_HISTORY));

		// Every mapping is applied as an INPUT, from flow variables into the activity's request.
		for(ActivityMapping actMapping: inputMappings) {
			actMapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
		}
		
		// The activity node is added to the flow before it is linked from the code node.
		flow.getActivityMethodCallNodes().add(activityNode);
		transitions.to(activityNode);


		// Add the reply node to the flow.
		ReplyNodeType replyNode = factory.createReplyNodeType();
		replyNode.setName("reply");
		// The reply node is the last node in the chain and ends the flow.
		flow.getReplyNodes().add(replyNode);
		transitions.to(replyNode);

        // Registration runs after all nodes are built, so variables returned by the UDF generator
        // and those created while emitting code are all declared.
        for (ProcessVariable variable : processVariables) {

            variable.register(flow, factory);
        }
		return flow;
	}

	/**
	 * Returns the same constant used as the flow's name, so the flow name and the physical name
	 * always match.
	 */
	@Override
	public String getPhysicalName() {
		return DS_CONTACT_HISTORY_FLOW_NAME;
	}

}
