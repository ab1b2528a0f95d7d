/*
 * Generates the assignments that prepare inputs for a contact-rules sub-flow and builds the
 * sub-flow call node that passes them in. createCode appends one assignment per input to the
 * shared code buffer and returns the matching process variables. createSubFlowCallNode then pairs
 * those same names, plus several set elsewhere in the flow, with the event's parameters, and maps
 * the rule violations back. The DS_ constants keep the names in the generated code and in the
 * mappings identical. getFlowReference chooses which contact-rules flow to call from a system
 * property.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.util.ArrayList;
import java.util.List;

public class ApplyContactRules implements CodeGenerator {

	/**
	 * These constants are the process-variable names used both by the generated assignments and by
	 * the caller side of the sub-flow mappings. Changing one changes both.
	 */
	public final static String DS_CONTACT_RULE_CONTACT_HISTORY_TABLE_NAME = "_CR_CONTACT_HISTORY_TABLE_NAME";
	public final static String DS_CONTACT_RULE_PRESENTED_TABLE_NAME = "_CR_PRESENTED_TABLE_NAME";
	public final static String DS_CONTACT_RULE_RESPONSES_TABLE_NAME = "_CR_RESPONSES_TABLE_NAME";
	public final static String DS_CONTACT_RULE_SUBJECT_TABLE = "_CR_SUBJECT_TABLE";
	public final static String DS_CONTACT_RULE_TODAYS_DATE = "CR_TODAYS_DATE";
	public final static String DS_CONTACT_RULE_VIOLATIONS = "_RULE_VIOLATIONS";

	private final RunTimeHelper runTimeHelper = new RunTimeHelper();
	/**
	 * Built once when the class loads and shared by every instance, so all callers get the same
	 * variable object for the violations output.
	 */
	private static ProcessVariable filteredTreatmentsVariable = new ProcessVariable(
			DS_CONTACT_RULE_VIOLATIONS,
			FlowResources.getResource("ContactRuleViolationsVariable.Name.txt"), 
			FlowResources.getResource("ContactRuleViolationsVariable.Description.txt"), 10);


	private final ObjectFactory factory = new ObjectFactory();
	private final IBFlow flow;
	private final String nodeName;
	private final SubjectDetailsDO subjectDetails;
	private final List<IBVariableDO> subjectVariables;

	/**
	 * The constructor only stores its inputs. subjectDetails is dereferenced in createCode, so it
	 * must be non-null before that call.
	 */
	public ApplyContactRules(IBFlow flow, String nodeName,
			SubjectDetailsDO subjectDetails, List<IBVariableDO> subjectVariables) {
		
		this.flow = flow;
		this.nodeName = nodeName;
		this.subjectDetails = subjectDetails;
		this.subjectVariables = subjectVariables;
		
	}

	/**
	 * Returns the variable that receives the contact rule violations.
	 */
	public static ProcessVariable getFilteredTreatmentsVariable() {
		return filteredTreatmentsVariable;
	}

	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {

		//process variables that are passed to ApplyContactRules, the list of apply contact rules outputs can be found on the SubFlowCallNodeType returned from createSubFlowCallNode()
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		
		//adding the filtered treatments variable 
		processVariables.add(getFilteredTreatmentsVariable());		
			
		//adding the contact history table name
		String chTableName = "";
		// The table string is taken to begin with its libref plus one separator character, which
		// substring drops. For example, table CDM.CONTACT_HIST with libref CDM gives start index 4
		// and the name CONTACT_HIST. If either value is null the name stays empty. A table string
		// shorter than the libref plus one throws StringIndexOutOfBoundsException.
		if(subjectDetails.getContactHistoryTable() != null && subjectDetails.getContactHistoryTableLibref() != null){
			chTableName = subjectDetails.getContactHistoryTable().substring(subjectDetails.getContactHistoryTableLibref().length() + 1);		
		}	
		// An empty name is still formatted and assigned, so this line is emitted whatever the
		// subject details hold.
		code
			.append(DS_CONTACT_RULE_CONTACT_HISTORY_TABLE_NAME).append("=").append(fmt(chTableName)).append(";\n");		
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_CONTACT_HISTORY_TABLE_NAME,
				FlowResources.getResource("ContactHistoryTableName.Name.txt"),
				FlowResources.getResource("ContactHistoryTableName.Description.txt"), 
				1));
		
		//adding the presented table name		
		String prTableName = "";
		if(subjectDetails.getPresentedTreatmentsTable() != null && subjectDetails.getPresentedTreatmentsTableLibref() != null){
			prTableName = subjectDetails.getPresentedTreatmentsTable().substring(subjectDetails.getPresentedTreatmentsTableLibref().length() + 1);    		    		
		}
		code
			.append(DS_CONTACT_RULE_PRESENTED_TABLE_NAME).append("=").append(fmt(prTableName)).append(";\n");		
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_PRESENTED_TABLE_NAME,
				FlowResources.getResource("PresentedTableName.Name.txt"),
				FlowResources.getResource("PresentedTableName.Description.txt"), 
				1));
		
		//adding the responses table name
		String rsTableName = "";
		// Same libref-stripping rule as the other two tables. The three blocks are independent, so
		// a missing table leaves only its own name empty.
		if(subjectDetails.getResponsesTable() != null && subjectDetails.getResponsesTableLibref() != null){
			rsTableName = subjectDetails.getResponsesTable().substring(subjectDetails.getResponsesTableLibref().length() + 1);    		    		
		}
		code
			.append(DS_CONTACT_RULE_RESPONSES_TABLE_NAME).append("=").append(fmt(rsTableName)).append(";\n");		
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_RESPONSES_TABLE_NAME,
				FlowResources.getResource("ResponsesTableName.Name.txt"),
				FlowResources.getResource("ResponsesTableName.Description.txt"), 
				1));
		
		
		//adding the subject table to process variables
		code.append(ContactHistoryHelper.subjectTableCode(DS_CONTACT_RULE_SUBJECT_TABLE, subjectDetails, flow, subjectVariables));
		// The subject table code comes from ContactHistoryHelper, using the flow and subject
		// variables this generator was built with. Its variable has type 10, like the violations
		// variable.
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_SUBJECT_TABLE, 
				FlowResources.getResource("ContactRulesSubjectTable.Name.txt"), 
				FlowResources.getResource("ContactRulesSubjectTable.Description.txt"), 
				10));
		
		//adding today's date to process variables
		code.append(DS_CONTACT_RULE_TODAYS_DATE).append("=getEventSimulationDate();\n");
		// The date line emits a call to getEventSimulationDate(), so the value is set when the
		// generated code runs, not at generation time.
		processVariables.add(new ProcessVariable(DS_CONTACT_RULE_TODAYS_DATE, 
				FlowResources.getResource("TodaysDateTimeVariable.Name.txt"), 
				FlowResources.getResource("TodaysDateTimeVariable.Description.txt"), 
				4));
		
		// The first entry, the violations variable, is declared here but never assigned by
		// createCode.
		return processVariables;	
	}
	
	/**
	 * Builds the call node for the contact-rules event. Each request mapping pairs a caller
	 * process variable with a named event parameter, and the single reply mapping pairs
	 * RULE_VIOLATIONS with the violations variable. It reads no state from createCode, but the
	 * names it maps must exist in the calling flow.
	 */
	public SubFlowCallNodeType createSubFlowCallNode() {
		
		SubFlowCallNodeType stagingNode = factory.createSubFlowCallNodeType();
		stagingNode.setDisplayName(nodeName);
		
		stagingNode.setEventName("_SAS_CONTACT_RULES_EVENT");

		ProcessVariableToEventVariableMapType mapping = null;

		mapping = factory.createProcessVariableToEventVariableMapType();
		// The reporting libref and schema variables, and the three treatment variables below, are
		// not assigned by createCode and must be set elsewhere in the flow.
		mapping.setCaller("_SAS_REPORTING_LIBREF");
		mapping.setCallee("REPORTING_LIBREF");
		stagingNode.getRequestMappings().add(mapping);		
		
        mapping = factory.createProcessVariableToEventVariableMapType();
        mapping.setCaller("_SAS_REPORTING_SCHEMA");
        mapping.setCallee("SCHEMA_NAME");
        stagingNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(DS_CONTACT_RULE_CONTACT_HISTORY_TABLE_NAME);
		mapping.setCallee("CONTACT_HISTORY_TABLE_NAME");
		stagingNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(DS_CONTACT_RULE_PRESENTED_TABLE_NAME);
		mapping.setCallee("PRESENTED_TABLE_NAME");
		stagingNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(DS_CONTACT_RULE_RESPONSES_TABLE_NAME);
		mapping.setCallee("RESPONSES_TABLE_NAME");
		stagingNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(DS_CONTACT_RULE_SUBJECT_TABLE);
		mapping.setCallee("SUBJECT_TABLE");
		stagingNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller("_TREATMENTS");
		mapping.setCallee("TREATMENTS_TABLE");
		stagingNode.getRequestMappings().add(mapping);

        mapping = factory.createProcessVariableToEventVariableMapType();
        mapping.setCaller("_TREATMENTS_CUSTOM_UDFS");
        mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
        stagingNode.getRequestMappings().add(mapping);

        mapping = factory.createProcessVariableToEventVariableMapType();
        mapping.setCaller("_TREATMENTS_CUSTOM_UDF_LISTS");
        mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
        stagingNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(DS_CONTACT_RULE_TODAYS_DATE);
		mapping.setCallee("TODAYS_DATE");
		stagingNode.getRequestMappings().add(mapping);
		
		// This is the only reply mapping, so the violations variable is the sole value this node
		// takes back from the sub-flow.
		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(DS_CONTACT_RULE_VIOLATIONS);
		mapping.setCallee("RULE_VIOLATIONS");
		stagingNode.getReplyMappings().add(mapping);

		return stagingNode;
	}

	/**
	 * Boolean.getBoolean reads a JVM system property and is true only when the property equals
	 * true, ignoring case. An unset property or any other value selects the DS2 flow.
	 */
	public static FlowReference getFlowReference(SID sid) throws ApplicationException {
		DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
		String flowName = Boolean.getBoolean("com.ralnoro.crm.rtdm.groovy.activities.enabled") 
				? "_SAS_CONTACT_RULES_GROOVY_FLOW"
				: "_SAS_CONTACT_RULES_DS2_FLOW";
				
		return assetProvider.getFlowReference(sid, flowName);
	}

	/**
	 * The runTimeHelper field is reused across calls instead of being created for each one.
	 */
	private String fmt(Object value){
		return runTimeHelper.formatValueToString(value, true, null);
	}	

}
