/*
 * Builds two connected runtime nodes for an inbound flow under construction: a code node that
 * assigns a fixed set of response-history setup variables, then a subflow call node that runs
 * after it unconditionally. addNodesToFlow must run first, because it creates the codeNode and
 * subflowNode fields that headNode and lastNode return so callers can wire the pair into the
 * surrounding flow. Most setup variables go through three steps: an assignment appended to the
 * generated code, a process variable registered on the flow, and a mapping from that variable to a
 * named subflow parameter. Values come from the node's variables, matched by process variable name
 * and turned into expressions by RunTimeHelper.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSResponseHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Compute the response history data.
 * Creates a code activity that sets up some variables and
 * then calls a subflow to do the real work.
 */

public final class ResponseHistorySubflowCall
{
    /**
     * Used for the assignment, the registered process variable and the subflow mapping, so all
     * three refer to the same variable.
     */
    private static final String RH_SUBJECT_TABLE_NAME_VAR = "_RH_SUBJECT_TABLE_NAME";

    /**
     * Stays null until addNodesToFlow runs, so headNode returns null before that call.
     */
    private CodeNodeType codeNode;
   
    /**
     * Stays null until addNodesToFlow runs, so lastNode returns null before that call.
     */
    private SubFlowCallNodeType subflowNode;
    
    private final IBFlow inboundFlow;
    private final CHandRHNodeDataDO nodeData;
    /**
     * Created once per instance and used both by fmt and for turning node variables into
     * expressions.
     */
    private final RunTimeHelper helper;
    
	public ResponseHistorySubflowCall(CHandRHNodeDataDO nodeData, String subjectTableName, IBFlow inboundFlow) {
		this.helper =  new RunTimeHelper();
   	 	this.nodeData = nodeData;
		this.inboundFlow = inboundFlow;
	}

	// Add all the nodes to the flow that 
	// is under construction.
	
	public boolean addNodesToFlow(FlowDefinition runtimeFlow, RuntimeNodeNamer nodeNamer, String displayName) throws ApplicationException {

		// The same factory creates both nodes and is later passed to each process variable when it
		// registers.
		ObjectFactory factory = new ObjectFactory();

	    // Collected while the code is built and registered only after the code node has been added
	    // to the flow.
	    List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		// Handed to the response-history event at the end, which attaches these mappings to the
		// subflow node.
		List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
	    
		codeNode = factory.createCodeNodeType();
		// The code node takes its name first, so it always gets the earlier of the two generated
		// names.
		codeNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
		codeNode.setDisplayName(displayName);
		
		subflowNode = factory.createSubFlowCallNodeType();
		subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
		subflowNode.setDisplayName(displayName);		
		
	    StringBuilder code = new StringBuilder();
	    
	    // The subject details supply the responses table name and the input for building the
	    // subject id table.
	    SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(this.inboundFlow.getSID(), this.nodeData.getSubject());
	    
		// The two reporting mappings get no assignment or process variable here; they only map
		// existing variables to subflow parameters.
		parameters.add(new SubflowEventMapping(
			"_SAS_REPORTING_LIBREF", "REPORTING_LIBREF")); 

		parameters.add(new SubflowEventMapping(
			"_SAS_REPORTING_SCHEMA", "SCHEMA_NAME")); 
		
		// _RH_SUBJECT_TABLE_NAME
		code.append(new AssignmentEntry(
				RH_SUBJECT_TABLE_NAME_VAR, 
				fmt(ContactHistoryHelper.stripSchemaFromTableName(subjectDetail.getResponsesTable()))));
		
		processVariables.add(new ProcessVariable(RH_SUBJECT_TABLE_NAME_VAR, 
				FlowResources.getResource("ResponseHistorySubjecTableName.Name.txt"), 
				FlowResources.getResource("ResponseHistorySubjectTableName.Description.txt"),
				1));
				
		parameters.add(new SubflowEventMapping(
				  RH_SUBJECT_TABLE_NAME_VAR, "SUBJECT_TABLE_NAME")); 

		// _RH_SUBJECT_ID_CODE
		
		int subjectCode = Math.abs((this.nodeData.getSubject()).getCode());
		// The format uses the root locale without grouping and pads to two digits, so code 5
		// becomes "05" and 123 stays "123".
		NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
		f.setGroupingUsed(false);
		f.setMinimumIntegerDigits(2);
		// Math.abs drops any sign first, so a code of -7 is written as "07"; fmt then turns that
		// text into a value for the assignment.
		code.append(new AssignmentEntry( "_RH_SUBJECT_ID_CODE", fmt(f.format(subjectCode))) );

		processVariables.add(new ProcessVariable("_RH_SUBJECT_ID_CODE", 
				FlowResources.getResource("ResponseHistorySubjectIdCode.Name.txt"), 
				FlowResources.getResource("ResponseHistorySubjectIdCode.Description.txt"),
				1));

		parameters.add(new SubflowEventMapping(
				  "_RH_SUBJECT_ID_CODE", "SUBJECT_ID_CODE")); 
		 
		// _RH_RESP_TRACKING_CODE
		
		IBVariableDO trackingCode = this.getVariableForProcessVariableName("_RH_RESP_TRACKING_CODE", this.nodeData.getVariables());
	    // getVariableForProcessVariableName returns null when no node variable has this process
	    // variable name, and the result is passed on unchecked.
	    String expr = this.helper.expressionFromIBVariable(trackingCode, this.inboundFlow);
	    code.append(new AssignmentEntry( "_RH_RESP_TRACKING_CODE", expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_RESP_TRACKING_CODE", 
				FlowResources.getResource("CellPackage.Name.txt"), 
				FlowResources.getResource("CellPackage.Description.txt"),
				1));

	    parameters.add(new SubflowEventMapping(
				  "_RH_RESP_TRACKING_CODE", "RESPONSE_TRACKING_CODE")); 

		// _RH_SUBJECT_ID_TABLE
				
	    code.append(ContactHistoryHelper.subjectTableCode( "_RH_SUBJECT_ID_TABLE",  subjectDetail, this.inboundFlow, this.getSubjectIds()));

	    // The assignment for this variable comes from subjectTableCode, which uses the subject
	    // details and the leading node variables that getSubjectIds returns.
	    processVariables.add(new ProcessVariable("_RH_SUBJECT_ID_TABLE", 
	    		FlowResources.getResource("ResponseHistorySubjectTable.Name.txt"), 
				FlowResources.getResource("ResponseHistorySubjectTable.Description.txt"),
				10));

	    parameters.add(new SubflowEventMapping(
				  "_RH_SUBJECT_ID_TABLE", "SUBJECT_TABLE")); 

		// _RH_TREATMENT_TRACKING_CODES
		
		IBVariableDO treatmentTrackingCodes = this.getVariableForProcessVariableName("_RH_TREATMENT_TRACKING_CODES", this.nodeData.getVariables());
	    expr = this.helper.expressionFromIBVariable(treatmentTrackingCodes, this.inboundFlow);

	    
	    code.append(new AssignmentEntry( "_RH_TREATMENT_TRACKING_CODES", expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_TREATMENT_TRACKING_CODES", 
	    		FlowResources.getResource("TreatmentTrackingCode.Name.txt"), 
				FlowResources.getResource("TreatmentTrackingCode.Description.txt"),
				6));

	    parameters.add(new SubflowEventMapping(
				  "_RH_TREATMENT_TRACKING_CODES", "TREATMENT_TRACKING_CODE_LIST")); 

	    
		// _RH_RESPONSE_CODE
		
		IBVariableDO responseChannelResponseCode = this.getVariableForProcessVariableName("_RH_RESPONSE_CODE", this.nodeData.getVariables());
	    expr = this.helper.expressionFromIBVariable(responseChannelResponseCode, this.inboundFlow);
	    
	    code.append(new AssignmentEntry( "_RH_RESPONSE_CODE", expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_RESPONSE_CODE", 
	    		FlowResources.getResource("ResponseChannelResponseCode.Name.txt"), 
				FlowResources.getResource("ResponseChannelResponseCode.Description.txt"),
				6));

	    parameters.add(new SubflowEventMapping(
				  "_RH_RESPONSE_CODE", "RESPONSE_CODE_LIST")); 
	    
	    // _RH_INFERRED_RESPONSE		
	    // int(IBVAR) +1 selects 'N' or 'Y'
	    
	    IBVariableDO INFERRED_RESPONSE = this.getVariableForProcessVariableName("_RH_INFERRED_RESPONSE", this.nodeData.getVariables());
	    expr = this.helper.expressionFromIBVariable(INFERRED_RESPONSE, this.inboundFlow);
	    // The integer part picks the result by position, so an input of 0 yields 'N' and an input
	    // of 1 yields 'Y'.
	    expr = "choosec(int(" + expr + ")+1,'N', 'Y')"; 
	    
	    code.append(new AssignmentEntry( "_RH_INFERRED_RESPONSE", expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_INFERRED_RESPONSE", 
	    		FlowResources.getResource("InferredResponse.Name.txt"), 
				FlowResources.getResource("InferredResponse.Description.txt"),
				1));

	    parameters.add(new SubflowEventMapping(
				  "_RH_INFERRED_RESPONSE", "INFERRED_RESPONSE_FLAG")); 
	    
	    // _RH_RESPONSE_CHANNEL_CODE
		
	    IBVariableDO RESPONSE_CHANNEL_CODE = this.getVariableForProcessVariableName("_RH_RESPONSE_CHANNEL_CODE", this.nodeData.getVariables());
	    expr = this.helper.expressionFromIBVariable(RESPONSE_CHANNEL_CODE, this.inboundFlow);
	    
	    code.append(new AssignmentEntry( "_RH_RESPONSE_CHANNEL_CODE", expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_RESPONSE_CHANNEL_CODE", 
	    		FlowResources.getResource("ResponseChannelId.Name.txt"), 
				FlowResources.getResource("ResponseChannelId.Description.txt"),
				1));

	    parameters.add(new SubflowEventMapping(
				  "_RH_RESPONSE_CHANNEL_CODE", "RESPONSE_CHANNEL_CODE")); 
	    
		// _RH_RESPONSE_VALUE_AMOUNT, missing value when not mapped
	    
	    IBVariableDO RESPONSE_VALUE_AMOUNT = this.getVariableForProcessVariableName("_RH_RESPONSE_VALUE_AMOUNT", this.nodeData.getVariables());
	    String exprRESPONSE_VALUE_AMOUNT = ".";
	    // Only this lookup is checked for null; when nothing matches, the assignment keeps "."
	    // instead of an expression.
	    if(RESPONSE_VALUE_AMOUNT  != null)
	    {
	    	exprRESPONSE_VALUE_AMOUNT = this.helper.expressionFromIBVariable(RESPONSE_VALUE_AMOUNT, this.inboundFlow);
	    }
	    
	    code.append(new AssignmentEntry( "_RH_RESPONSE_VALUE_AMOUNT", exprRESPONSE_VALUE_AMOUNT ));
		
	    processVariables.add(new ProcessVariable("_RH_RESPONSE_VALUE_AMOUNT", 
	    		FlowResources.getResource("ResponseValueAmount.Name.txt"), 
				FlowResources.getResource("ResponseValueAmount.Description.txt"),
				7));

	    parameters.add(new SubflowEventMapping(
				  "_RH_RESPONSE_VALUE_AMOUNT", "RESPONSE_VALUE_AMOUNT")); 

	    // additional variables.

	    IBVariableDO additionalVal1 = this.getVariableForProcessVariableName("_RH_ADDITIONAL_VAL1", this.nodeData.getVariables());
	    String additionalVal1Expr = this.helper.expressionFromIBVariable(additionalVal1, this.inboundFlow);
	    
	    code.append(new AssignmentEntry( "_RH_ADDITIONAL_VAL1", additionalVal1Expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_ADDITIONAL_VAL1", 
	    		FlowResources.getResource("TransactionID.Name.txt"), 
				FlowResources.getResource("TransactionID.Description.txt"),
				1));

	    parameters.add(new SubflowEventMapping(
				  "_RH_ADDITIONAL_VAL1", "EXTERNAL_INFO_ID1")); 

	    IBVariableDO additionalVal2 = this.getVariableForProcessVariableName("_RH_ADDITIONAL_VAL2", this.nodeData.getVariables());
	    String additionalVal2Expr = this.helper.expressionFromIBVariable(additionalVal2, this.inboundFlow);
	    
	    code.append(new AssignmentEntry( "_RH_ADDITIONAL_VAL2", additionalVal2Expr ));
	    
	    processVariables.add(new ProcessVariable("_RH_ADDITIONAL_VAL2", 
	    		FlowResources.getResource("SourceCode.Name.txt"), 
				FlowResources.getResource("SourceCode.Description.txt"),
				1));

	    parameters.add(new SubflowEventMapping(
				  "_RH_ADDITIONAL_VAL2", "EXTERNAL_INFO_ID2")); 

	    // build the set code nodes...
	    codeNode.setExpression(code.toString());
	    
		// Registration and the subflow node come after this, so the code node precedes them in the
		// flow's lists.
		runtimeFlow.getCodeNodes().add(this.codeNode);

		// This transition makes the subflow run only after the code node has assigned every setup
		// variable.
		UnconditionalNodeTransitions.from(codeNode).to(subflowNode);
		
		// The subflow expects certain setup variables...
		// register and add them
		
		for(ProcessVariable variable : processVariables)
		{
			// Each collected variable is registered once, in the same order its assignment was
			// appended to the code.
			variable.register(runtimeFlow, factory);
		}
		
		DSResponseHistoryEvent event = new DSResponseHistoryEvent();
        // Needs the subflow node created above and the complete mapping list, so it runs only
        // after every variable has been handled.
        event.setupEventOnSubflow(this.subflowNode, parameters);
        
		runtimeFlow.getSubFlowCallNodes().add(this.subflowNode);
		
		// Every path that completes returns true; failures surface as an ApplicationException
		// instead.
		return true;
	}

	/**
	 * The code node is the entry of the pair, so incoming transitions should point here.
	 */
	public ForwardingNodeType headNode()
	{
		return this.codeNode;
	}
	
	/**
	 * The subflow node is the exit of the pair, so outgoing transitions should start here.
	 */
	public ForwardingNodeType lastNode()
	{
		return this.subflowNode;
	}
	
    private String fmt(Object value)
    {
        // Delegates to the shared helper; used for the subject table name and the padded subject
        // id code.
        return helper.formatValueToString(value, true, null);
    }

    /**
     * Linear search that keeps the first match: the loop stops once rval is set, so a duplicate
     * process variable name later in the list is ignored.
     */
    protected IBVariableDO getVariableForProcessVariableName(String name, List variables) throws ApplicationException
    {
        Iterator vars = variables.iterator();
        IBVariableDO rval = null;
        // An empty list or a name with no match ends the loop with rval still null.
        while(vars.hasNext() && rval == null)
        {
            IBVariableDO var = (IBVariableDO)vars.next();
            // A match needs compareStrings to return 0 for the requested name and the variable's
            // process variable name.
            if(BaseDO.compareStrings(name, var.getProcessVariableName()) == 0)
            {
                rval = var;
            }
        }

        return rval;
    }
    
    protected List getSubjectIds() throws ApplicationException
    {
        // Used as the subject id only when the node has no subject.
        String subjectId = "sAsSubjectNotDefined";
        SubjectDO subjectDO = this.nodeData.getSubject();
        if(subjectDO != null)
        {
            subjectId = subjectDO.getId(); 
        }
        // Only the size of this list is used, to count how many subject variables the subject has.
        List vars = FlowUtility.getSubjectVars(subjectId, this.inboundFlow.getSID());

        // The leading node variables hold the subject ids, one per subject variable.
        int size = vars.size();

        // With no subject variables the method returns null instead of an empty list.
        if(size != 0)
        {
            // Takes that many leading node variables, so two subject variables yield the first two
            // entries; the node list must hold at least that many or subList throws, and the
            // result is a view backed by the node's list.
            List rval = this.nodeData.getVariables().subList(0,size);
            return rval;
        }
        return null;
    }

}
