/*
 * Generates the runtime nodes that write a contact history record. A code node assigns the subject
 * code, subject table name, subject table, two additional values and a status into process
 * variables. A subflow call node follows it, and its event receives those variables and other flow
 * variables through name mappings. addNodesToFlow builds both nodes, chains them onto the caller's
 * transitions, adds them to the runtime flow and registers the declared process variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.ResponseTrackingCodeVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactHistorySubflow  
{    
	/**
	 * These are the process variable names that the code node assigns. The same constant is used
	 * for the assignment, the declaration and the subflow mapping, which keeps all three in step.
	 */
	private static final String CH_SUBJECT_CODE_VAR = "_CH_SUBJECT_CODE";
	private static final String CH_SUBJECT_TABLE_NAME_VAR = "_CH_SUBJECT_TABLE_NAME";
	private static final String CH_SUBJECT_TABLE = "_CH_SUBJECT_TABLE";
	private static final String CH_STATUS_VAR = "_CH_STATUS";
	
    /**
     * These inputs are captured at construction and only read afterwards. The subject detail
     * supplies the code and the contact history table, and the variable lists feed the subject
     * table code and the additional values.
     */
    private final SubjectDetailsDO subjectDetail;
    private final List<IBVariableDO> subjectVariables;
    private final List<IBVariableDO> contactHistoryVariables;
    private final IBFlow inboundFlow;
    
    /**
     * These are replaced on each addNodesToFlow call, and headNode returns null before the first
     * one.
     */
    private CodeNodeType codeNode;
    private SubFlowCallNodeType subflowNode;
    private final RunTimeHelper helper = new RunTimeHelper();

    public ContactHistorySubflow(	List<IBVariableDO> subjectVariables, 
    								List<IBVariableDO> contactHistoryVariables,
    								SubjectDetailsDO subjectDetail,
    								IBFlow inboundFlow)
    {
        this.subjectVariables = subjectVariables;
        this.contactHistoryVariables = contactHistoryVariables;
        this.inboundFlow = inboundFlow;
        this.subjectDetail = subjectDetail;
    }

    /**
     * Appends the code node and then the subflow node to the chain and returns the chain for the
     * next generator. A null transitions starts a new chain at the code node. Both nodes take
     * consecutive names from nodeNamer and share displayName.
     */
    public UnconditionalNodeTransitions addNodesToFlow(
    		FlowDefinition runtimeFlow,
            RuntimeNodeNamer nodeNamer,
            String displayName,
            UnconditionalNodeTransitions transitions,
            SID sid) throws ApplicationException {
        ObjectFactory factory = new ObjectFactory();
        
        codeNode = factory.createCodeNodeType();
        codeNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        codeNode.setDisplayName(displayName);
        
        subflowNode = factory.createSubFlowCallNodeType();
        subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        subflowNode.setDisplayName(displayName);
        
        // code accumulates the code node's expression and processVariables holds the declarations
        // to register at the end. parameters holds the flow-variable to event-field mappings.
        StringBuilder code = new StringBuilder();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
        
        // Root locale, no grouping and at least two integer digits give zero-padded,
        // locale-independent codes: 5 becomes "05" and 1234 stays "1234" rather than "1,234".
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);
        numberFormat.setGroupingUsed(false);
        
        numberFormat.setMinimumIntegerDigits(2);
        
        // Subject code
        code.append(new AssignmentEntry(
            CH_SUBJECT_CODE_VAR,
            helper.formatValueToString(numberFormat.format(subjectDetail.getCode()), true, null)));
            
        processVariables.add(
            new ProcessVariable(
            	CH_SUBJECT_CODE_VAR, 
            	FlowResources.getResource("ContactHistorySubjectCode.Name.txt"),
            	FlowResources.getResource("ContactHistorySubjectCode.Description.txt"),
                1));
                
        // The first argument is the flow variable and the second is the event field the subflow
        // reads.
        parameters.add(new SubflowEventMapping(CH_SUBJECT_CODE_VAR, "SUBJECT_ID_CODE"));
        
        // Subject table name
        code.append(new AssignmentEntry(
            CH_SUBJECT_TABLE_NAME_VAR,
            fmt(ContactHistoryHelper.stripSchemaFromTableName((subjectDetail.getContactHistoryTable())))));
            
        processVariables.add(
            new ProcessVariable(
            	CH_SUBJECT_TABLE_NAME_VAR, 
            	FlowResources.getResource("ContactHistorySubjectTableName.Name.txt"),
            	FlowResources.getResource("ContactHistorySubjectTableName.Description.txt"),
                1));
                
        parameters.add(new SubflowEventMapping(CH_SUBJECT_TABLE_NAME_VAR, "SUBJECT_TABLE_NAME"));
        
        // Subject table
        code.append(ContactHistoryHelper.subjectTableCode(CH_SUBJECT_TABLE, subjectDetail, inboundFlow, subjectVariables));
        
        processVariables.add(
            new ProcessVariable(
            	CH_SUBJECT_TABLE,
            	FlowResources.getResource("ContactHistorySubjectTable.Name.txt"),
            	FlowResources.getResource("ContactHistorySubjectTable.Description.txt"),
                10));
                
        parameters.add(new SubflowEventMapping(CH_SUBJECT_TABLE, "SUBJECT_TABLE"));
        // This method neither assigns nor declares the reporting, reply pack and separator
        // variables mapped here. Of the variables mapped, it declares only the response tracking
        // and treatment variables, through addAddtionalTreatmentProcessVariables.
        parameters.add(new SubflowEventMapping("_SAS_REPORTING_LIBREF", "REPORTING_LIBREF"));
        parameters.add(new SubflowEventMapping("_SAS_REPORTING_SCHEMA", "SCHEMA_NAME"));
        
        // Reply pack code
        parameters.add(new SubflowEventMapping("_REPLY_PACK_CODE", "PACKAGE_SURROGATE_KEY"));
        
        // Tracking code
        parameters.add(new SubflowEventMapping("_RESPONSE_TRACKING_CODE", "RESPONSE_TRACKING_CODE"));
        
        parameters.add(new SubflowEventMapping("_TREATMENTS", "TREATMENTS_TABLE"));
        parameters.add(new SubflowEventMapping("_TREATMENTS_CUSTOM_UDFS", "TREATMENTS_CUSTOM_TABLE"));
        parameters.add(new SubflowEventMapping("_TREATMENTS_CUSTOM_UDF_LISTS", "TREATMENTS_CUSTOM_LIST_TABLE"));
        parameters.add(new SubflowEventMapping("_SAS_CCS_VALUE_SEPARATOR", "TREATMENT_EXPORT_DELIMITER"));
        parameters.add(new SubflowEventMapping("_SAS_CAMPAIGN_LIST_SEPARATOR", "LIST_EXPORT_DELIMITER"));
                
        // Additional value 1
        code.append(new AssignmentEntry(
            "_CH_ADDITIONAL_VAL1",
            exp(VariableUtil.getContactHistoryVariableAdditionalValue1(contactHistoryVariables))));
        
		// The assignment above is built by exp from the contact history variables, not formatted
		// as a literal by fmt.
		processVariables.add(
			new ProcessVariable(
				"_CH_ADDITIONAL_VAL1",
				FlowResources.getResource("ContactHistoryAdditionalValue1.Name.txt"), 
				FlowResources.getResource("ContactHistoryAdditionalValue1.Description.txt"), 
				1));
				
		parameters.add(new SubflowEventMapping("_CH_ADDITIONAL_VAL1", "EXTERNAL_INFO_ID1"));
            
        // Additional value 2
        code.append(new AssignmentEntry(
            "_CH_ADDITIONAL_VAL2",
            exp(VariableUtil.getContactHistoryVariableAdditionalValue2(contactHistoryVariables))));
            
        processVariables.add(
            new ProcessVariable(
            	"_CH_ADDITIONAL_VAL2",
            	FlowResources.getResource("ContactHistoryAdditionalValue2.Name.txt"), 
            	FlowResources.getResource("ContactHistoryAdditionalValue2.Description.txt"), 
                1));
                
		parameters.add(new SubflowEventMapping("_CH_ADDITIONAL_VAL2", "EXTERNAL_INFO_ID2"));
            
        // Status Code
        code.append(new AssignmentEntry(CH_STATUS_VAR, fmt("_11")));
            
        // The status is one fixed literal, identical in every generated flow.
        processVariables.add(
            new ProcessVariable(
            	CH_STATUS_VAR,
            	FlowResources.getResource("ContactHistoryStatus.Name.txt"), 
            	FlowResources.getResource("ContactHistoryStatus.Description.txt"),
                1));
                
        parameters.add(new SubflowEventMapping(CH_STATUS_VAR, "STATUS_CODE"));
        
        // identifier hash value
        parameters.add(new SubflowEventMapping(IdentifierParameters.IDENTIFIER_HASH_VAL_VAR, "IDENTIFIER_HASH_VAL"));
        
        // identifier data grid
        parameters.add(new SubflowEventMapping(IdentifierParameters.IDENTIFIER_DATA_GRID_VAR, "IDENTIFIER_DATA_GRID"));
        
        if (transitions == null) {
            transitions = UnconditionalNodeTransitions.from(codeNode);
        } else {
            transitions.to(codeNode);
        }
        
        // The subflow node always follows the code node, so the assignments run before the subflow
        // reads them through the mappings.
        transitions.to(subflowNode);
        
        // All mappings are collected before this call attaches them to the subflow node as the
        // event's inputs.
        DSContactHistoryEvent event = new DSContactHistoryEvent();
        event.setupEventOnSubflow(subflowNode, parameters);
        
        runtimeFlow.getSubFlowCallNodes().add(subflowNode);
        
        // The treatment declarations are added before registration so they are registered with the
        // others.
        addAddtionalTreatmentProcessVariables(processVariables);
        
        // The expression is set only after every assignment and the subject table fragment are
        // appended, in that order.
        codeNode.setExpression(code.toString());
        runtimeFlow.getCodeNodes().add(codeNode);
                
        // Registration runs last, once both nodes are in runtimeFlow.
        for(ProcessVariable variable : processVariables) {
            variable.register(runtimeFlow, factory);
        }
        
        return transitions;
    }

    public ForwardingNodeType headNode() {
        return codeNode;
    }
    
    /**
     * Adds the shared singleton declarations for the response tracking code and the three
     * treatments variables.
     */
    private void addAddtionalTreatmentProcessVariables(List<ProcessVariable> processVariables)
    {
    	processVariables.add(ResponseTrackingCodeVariable.instance());
    	processVariables.add(TreatmentsVariable.instance());
    	processVariables.add(TreatmentsCustomVariable.instance());
    	processVariables.add(TreatmentsCustomListVariable.instance());
    }
    
    private String fmt(Object value) {
        return helper.formatValueToString(value, true, null);
    }
    
    /**
     * Any ApplicationException from building the expression propagates out of addNodesToFlow.
     */
    private String exp(IBVariableDO value) throws ApplicationException {
        return helper.expressionFromIBVariable(value, inboundFlow);
    }
}
