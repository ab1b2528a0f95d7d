/*
 * Builds a two-node fragment of a flow definition: a code node that assigns the inputs of a
 * presented-treatment event, then a subflow call node that passes those values on as event
 * parameters. addNodesToFlow must run first, because it creates both nodes and stores them in
 * fields that the linking, renaming and head/last accessors read afterwards. Each input is added
 * in three matching steps: an assignment in the code text, a process variable declared on the
 * flow, and a mapping from that variable to a subflow parameter name. Values come from the
 * constructor arguments, the subject's details and the node data's variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSPresentedTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PresentedTreatmentSubflowCall {
    private final String reportingLibRef;
	private final String schema;
	/**
	 * Both node fields stay null until addNodesToFlow runs, so every method that links, renames or
	 * returns a node depends on that call having happened.
	 */
	private CodeNodeType codeNode;
	private SubFlowCallNodeType subflowNode;
	/**
	 * These names appear in three places that must stay in step: the generated code text, the
	 * flow's process variable list and the subflow parameter mappings.
	 */
	private final static String CT_SUBJECT_TABLE_NAME_VAR = "_CT_SUBJECT_TABLE_NAME";
	private final static String CT_SCHEMA_NAME_VAR = "_CT_SCHEMA_NAME";
	private final static String CT_REPORTING_LIBREF_VAR = "_CT_REPORTING_LIBREF";
	private final IBFlow inboundFlow;
	private final CHandRHNodeDataDO nodeData;
	private final RunTimeHelper helper = new RunTimeHelper();
	

	public PresentedTreatmentSubflowCall(CHandRHNodeDataDO nodeData, 
	                                     String reportingLibRef,
                                         String schema, String subjectTableName, 
                                         IBFlow inboundFlow) {
 		super();
		this.nodeData = nodeData;
		this.inboundFlow = inboundFlow;
		this.reportingLibRef = reportingLibRef;
		this.schema = schema;
		
	}

	
	/**
	 * Adds the code node and the subflow call node to the flow.
	 * @return always true
	 * @throws ApplicationException
	 */
	public boolean addNodesToFlow(FlowDefinition flow, RuntimeNodeNamer namer, String displayName) throws ApplicationException {		
		ObjectFactory factory = new ObjectFactory();
		// Both lists grow in lockstep with the code text below, and they are used only after the
		// code text is complete.
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
	    List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
		// Each call creates fresh nodes and takes two new names from the namer, so a second call
		// adds another pair to the flow and leaves the fields pointing at the newer one.
		codeNode = factory.createCodeNodeType();
		codeNode.setName(namer.nextAvailableRunTimeNodeName());
		codeNode.setDisplayName(displayName);
		        
		subflowNode = factory.createSubFlowCallNodeType();
		subflowNode.setName(namer.nextAvailableRunTimeNodeName());
		subflowNode.setDisplayName(displayName);
		
	    StringBuilder code = new StringBuilder();
        // The subject details supply the presented treatments table name and the input for the
        // subject id table code further down.
        SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(inboundFlow.getSID(), nodeData.getSubject());
                
        // Fixed values from the constructor pass through fmt, while the values taken from node
        // variables further down go through expressionFromIBVariable instead.
        code.append(new AssignmentEntry(CT_REPORTING_LIBREF_VAR, fmt(reportingLibRef)));
        // The last argument is a type code: 1 registers a single string, 6 a string array, and 10
        // a table.
        processVariables.add(new ProcessVariable(CT_REPORTING_LIBREF_VAR, "", 1));
        parameters.add(new SubflowEventMapping(CT_REPORTING_LIBREF_VAR, "REPORTING_LIBREF"));
        
        code.append(new AssignmentEntry(CT_SCHEMA_NAME_VAR, fmt(schema)));
        processVariables.add(new ProcessVariable(CT_SCHEMA_NAME_VAR, "", 1));
        parameters.add(new SubflowEventMapping(CT_SCHEMA_NAME_VAR, "SCHEMA_NAME"));
        
        // The schema part is stripped from the table name, because the schema travels in its own
        // variable above.
        code.append(new AssignmentEntry(CT_SUBJECT_TABLE_NAME_VAR, fmt(ContactHistoryHelper.stripSchemaFromTableName(subjectDetail.getPresentedTreatmentsTable()))));
        processVariables.add(new ProcessVariable(CT_SUBJECT_TABLE_NAME_VAR, "", 1));
        parameters.add(new SubflowEventMapping(CT_SUBJECT_TABLE_NAME_VAR, "SUBJECT_TABLE_NAME"));
         
        // subj id table
        code.append(ContactHistoryHelper.subjectTableCode("_CT_SUBJECT_ID_TABLE", subjectDetail, inboundFlow, getSubjectIds()));
        processVariables.add(new ProcessVariable("_CT_SUBJECT_ID_TABLE","Subject Table for RH Call", 10));
        parameters.add(new SubflowEventMapping("_CT_SUBJECT_ID_TABLE", "SUBJECT_TABLE"));
        
        // For example, a code of -5 becomes 5 and is formatted as "05", and 123 stays "123";
        // Locale.ROOT with grouping off keeps 1234 as "1234" rather than "1,234".
        int subjectCode = Math.abs(nodeData.getSubject().getCode());
        NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
        f.setGroupingUsed(false);
        f.setMinimumIntegerDigits(2);
        code.append(new AssignmentEntry("_CT_SUBJECT_ID_CODE", fmt(f.format(subjectCode))));
        processVariables.add(new ProcessVariable("_CT_SUBJECT_ID_CODE", "", 1));
        parameters.add(new SubflowEventMapping("_CT_SUBJECT_ID_CODE", "SUBJECT_ID_CODE"));
        
        // Response Tracking Code
        IBVariableDO var = getVariableForProcessVariableName("_CT_RESP_TRACKING_CD", nodeData.getVariables());
        String expn = helper.expressionFromIBVariable(var, inboundFlow);
        code.append(new AssignmentEntry("_CT_RESP_TRACKING_CD", expn));
        processVariables.add(new ProcessVariable("_CT_RESP_TRACKING_CD","", 1));
        parameters.add(new SubflowEventMapping("_CT_RESP_TRACKING_CD", "RESPONSE_TRACKING_CODE"));
        
        // Treatment Tracking Code List
        var = getVariableForProcessVariableName("_CT_TREATMENT_TRACKING_CODES", nodeData.getVariables());
        expn = helper.expressionFromIBVariable(var, inboundFlow);
        code.append(new AssignmentEntry("_CT_TREATMENT_TRACKING_CODES", expn));
        processVariables.add(new ProcessVariable("_CT_TREATMENT_TRACKING_CODES","", 6));
        parameters.add(new SubflowEventMapping("_CT_TREATMENT_TRACKING_CODES", "TREATMENT_TRACKING_CODE_LIST"));
        
        var = getVariableForProcessVariableName("_CT_ADDITIONAL_VAL1", nodeData.getVariables());
        expn = helper.expressionFromIBVariable(var, inboundFlow);
        code.append(new AssignmentEntry("_CT_ADDITIONAL_VAL1", expn));
        processVariables.add(new ProcessVariable("_CT_ADDITIONAL_VAL1", "", 1));
        parameters.add(new SubflowEventMapping("_CT_ADDITIONAL_VAL1", "EXTERNAL_INFO_ID1"));
        
        var = getVariableForProcessVariableName("_CT_ADDITIONAL_VAL2", nodeData.getVariables());
        expn = helper.expressionFromIBVariable(var, inboundFlow);
        code.append(new AssignmentEntry("_CT_ADDITIONAL_VAL2", expn));
        processVariables.add(new ProcessVariable("_CT_ADDITIONAL_VAL2", "", 1));
        parameters.add(new SubflowEventMapping("_CT_ADDITIONAL_VAL2", "EXTERNAL_INFO_ID2"));
                              
        // The expression is set only after every assignment has been appended, and then the code
        // node is chained ahead of the subflow node.
        codeNode.setExpression(code.toString());
        flow.getCodeNodes().add(codeNode);
        
        UnconditionalNodeTransitions.from(codeNode).to(subflowNode);
        
        // register PVs
        for (ProcessVariable pv : processVariables) {
            pv.register(flow, factory);
        }
        
        // Set up subflow
        DSPresentedTreatmentEvent rhEvent = new DSPresentedTreatmentEvent();
        // The collected mappings bind each process variable to its named event parameter on the
        // subflow node.
        rhEvent.setupEventOnSubflow(subflowNode, parameters);
        
        flow.getSubFlowCallNodes().add(subflowNode);
        return true;
        
    }
	
	
	/**
	 * Makes the given node lead into this fragment's head, which is the code node.
	 */
	public void transitionFrom(ForwardingNodeType node) {	
		UnconditionalNodeTransitions.from(node).to(codeNode);
	}
	
	
    /**
     * Links the fragment's tail, which is the subflow node, onward to the given node.
     */
    public void transitionTo(FlowNodeType node) {
        UnconditionalNodeTransitions.from(subflowNode).to(node);
    }
   

    /**
     * Only the code node is renamed; the subflow node keeps the name it got from the namer.
     */
    public void renameHeadNode(String name) {
        codeNode.setName(name);        
        
    }
	
    public ForwardingNodeType headNode() {
        return codeNode;
    }
    
    public ForwardingNodeType lastNode() {
        return subflowNode;
    }
        

    /**
     * Delegates with the flag set to true and a null third argument, and this is the same for
     * every fixed value in addNodesToFlow.
     */
    private String fmt(Object obj) {
        return helper.formatValueToString(obj, true, null);
    }
    
 
    
    
	/**
	 * Scans the list in order and stops at the first variable whose process variable name compares
	 * equal through BaseDO.compareStrings; it returns null when none matches.
	 */
	protected IBVariableDO getVariableForProcessVariableName(String pvName, List variables) throws ApplicationException {
		Iterator vars = variables.iterator();
		IBVariableDO rval = null;
		while(vars.hasNext() && rval == null) {
			IBVariableDO var = (IBVariableDO) vars.next();
			if(BaseDO.compareStrings(pvName, var.getProcessVariableName()) == 0) {
				rval = var;
			}				
		}
		return rval;

	}
    
    /**
     * Counts the subject variables for the node's subject, using the placeholder id when there is
     * no subject, and returns that many leading node variables; for example, three subject
     * variables give variables 0 to 2. It returns null when the count is zero, and subList throws
     * IndexOutOfBoundsException if the node holds fewer variables than the count.
     */
    protected List getSubjectIds() throws ApplicationException {

        String subjectId = "sAsSubjectNotDefined";
        SubjectDO subjectDO = nodeData.getSubject();
        if (subjectDO != null) {
            subjectId = subjectDO.getId();
        }

        List vars = FlowUtility.getSubjectVars(subjectId, inboundFlow.getSID());
        int size = vars.size();
        if(size == 0) {
            return null;
        } else {
            List rval = nodeData.getVariables().subList(0, size);
            return rval;
        }
    }
	

    
    /**
     * Adds a transition from the subflow node by destination name instead of by node object, with
     * the fixed rule "true", and names it from the subflow node's name.
     */
    public void transitionToName(String nextNodeName) {
        ObjectFactory factory = new ObjectFactory();
        
        List<TransitionType> transitions = subflowNode.getTransitions();
        TransitionType nextTransition = factory.createTransitionType();
        nextTransition.setName(helper.getTransitionName(subflowNode.getName()));
        nextTransition.setRule("true");
        nextTransition.setDestinationNodeName(nextNodeName);
        transitions.add(nextTransition); 
    }

}
