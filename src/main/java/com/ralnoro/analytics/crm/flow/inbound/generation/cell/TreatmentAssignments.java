package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.VariableReferencesCollector;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.report.client.VariableReferenceDO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generates code to assign the process variables for treatment-related data for reply history messages.
 */
public class TreatmentAssignments implements CodeGenerator {
    private static Logger log = Logger.getLogger(TreatmentAssignments.class);
    
    // If false (the default) the generated methods actually assign the variables from the treatments table.
    // If true, the generated methods only declare the variables.
    private boolean createProcessVariablesOnly=false;

    private List<?> replyVars = null; // the variables referenced in the reply node
    private IBFlow ibflow;
    private ReplyNode reply;	// the reply for which variables are being used
    
    /**
     * Constructor.
     * @param reply the reply node for which TreatmentAssignment code is being created.
     */
    public TreatmentAssignments(ReplyNode reply) {
        // If reading the flow or the referenced variables fails, both replyVars and ibflow are
        // cleared, while reply stays set.
        try {
        	this.reply=reply;
        	ibflow = reply.getIBFlow();
            replyVars = reply.getReferencedVariablesInNode();
        } catch (ApplicationException e) {
            log.debug("Error attempting to use reply variables",e);
            replyVars = null;
            ibflow = null;
        }
    }

    /**
     * Must be called before createCode, which reads the flag while generating. It returns this so
     * it can be chained onto the constructor.
     */
    public TreatmentAssignments createProcessVariablesOnly() {
    	this.createProcessVariablesOnly=true;
    	return this;
    }

    /**
     * Determines whether the reply references a variable by a given expression.
     * @param variableName the expression as a single variable name.
     * @param type the data type of the expression.
     * @param isArray whether the expression is an array or scalar.
     * @return true if the given expression represents a variable that is referenced by the reply.
     */
    private boolean replyContainsVariable(String variableName, int type, boolean isArray) {
        RunTimeHelper helper = new RunTimeHelper();
        
        // If the constructor failed, both fields are null, nothing counts as referenced, and
        // createCode emits no treatment variables at all.
        if (replyVars != null && ibflow != null)
            for (Object o : replyVars) {
                // Entries of other types in replyVars are ignored.
                if (o instanceof IBVariableDO) {
                    try {
                        IBVariableDO var = (IBVariableDO) o;
                        IBVariableValueDO value = var.getValue();
                        if (value == null || value.isConstant() || 
                        	value.isGlobalVar() || value.isEventVar()) { 
                            continue;
                        }
                        if (value.isCalculatedVariable()) {
                            // For a calculated variable the collector scans the whole reply node,
                            // not just this variable. Any treatment package variable referenced
                            // anywhere in the node therefore counts as a match for variableName.
                            VariableReferencesCollector variableReferencesCollector = new VariableReferencesCollector(ibflow.getFlowDO(), ibflow.getEvent(), "package");

                            List<BaseDO> nodes = new LinkedList<BaseDO>();
                            // The collector takes a list of nodes, and only this reply's node data
                            // is passed.
                            nodes.add(reply.getNodeDataDO());
                            // A null result is treated as no references.
                            List<VariableReferenceDO> refs = variableReferencesCollector.getFlowVariableReferences(nodes);
                            if (refs != null) {
                                for (VariableReferenceDO ref : refs) {
                                    if (isSpecifiedPackageVariableReferenced(ref.getVarInfoId(),variableName)) {
                                        return true;
                                    }
                                }
                            }
                        } else {
                            // The expression is built for the requested type and array flag. The
                            // scalar and array names are therefore tested in separate calls, each
                            // with its own type code.
                            if (variableName.equals(helper.expressionFromIBVariableValue(value, type, isArray, ibflow))) {
                                return true;
                            }
                        }
                    } catch (ApplicationException e) {
                        // An exception on one variable ends the scan at once, and later variables
                        // are not examined.
                        log.debug("Problem with this variable.",e);
                        return true;	// if we can't determine it was not referenced, assume it was 
                        				// since it wouldn't be harmful to assume it was referenced.
                    }
                }
            }
        return false;
    }

    /**
     * Adds the SDNA code to assign the treatment-related process variables to the specified string builder
     * only for the treatment-related variables used as source variables in the reply node. 
     * 
     * @param code the String builder where the generated SDNA code is appended.
     * @return the list of @see com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariables that get initialized/assigned in the generated code.
     */
    @Override
	public List<ProcessVariable> createCode(StringBuilder code) {
        final List<ProcessVariable> pvs = new ArrayList<ProcessVariable>(); // record of all process variables declared/assigned in the generated code.
        
        // The IF wrapper and the index declaration are emitted only in assignment mode. In
        // declare-only mode the extract methods also return early, so only the returned list
        // matters.
        if (!createProcessVariablesOnly) {
            // If no treatment can be obtained from the context, then do not assign the variables.
            code.append("IF _TOTAL_TREATMENTS > 0 THEN DO;\n");
            code.append("int index;\n");	// will be used in the context of the block.
        }
        
        ProcessVariable pv;
        ProcessVariable pvArrayVar;
        
        // create definitions for reply treatment Name variables and assign their value if used in the reply node

        if (replyContainsVariable("_REPLY_TREAT_NAME",1,false) ||
        	replyContainsVariable("_REPLY_TREAT_NAME_ARRAY",6,true)) 
        { 
	        pv = new ProcessVariable("_REPLY_TREAT_NAME", FlowResources.getResource("ReplyTreatmentName.Name.txt"), FlowResources.getResource("ReplyTreatmentName.Description.txt"), 1);
	        pvArrayVar = new ProcessVariable("_REPLY_TREAT_NAME_ARRAY", FlowResources.getResource("ReplyTreatmentNameArray.Name.txt"), FlowResources.getResource("ReplyTreatmentNameArray.Description.txt"), 6);
	        pvs.add(pv);
	        pvs.add(pvArrayVar);
	        extractTreatmentCode(code, pv, pvArrayVar,"TREATMENT_NAME");
        }

        // create definitions for reply treatment Code variables and assign their value if used in the reply node

        if (replyContainsVariable("_REPLY_TREAT_CODE",1,false) ||
        	replyContainsVariable("_REPLY_TREAT_CODE_ARRAY",6,true)) 
        {
	        pv = new ProcessVariable("_REPLY_TREAT_CODE", FlowResources.getResource("ReplyTreatmentCode.Name.txt"), FlowResources.getResource("ReplyTreatmentCode.Description.txt"), 1);
	        pvArrayVar = new ProcessVariable("_REPLY_TREAT_CODE_ARRAY", FlowResources.getResource("ReplyTreatmentCodeArray.Name.txt"), FlowResources.getResource("ReplyTreatmentCodeArrayDescription.Name.txt"), 6);
	        pvs.add(pv);
	        pvs.add(pvArrayVar);        
	        extractTreatmentCode(code, pv, pvArrayVar,"TREATMENT_CODE");
        }
        
        // create definitions for reply treatment Description variables and assign their value if used in the reply node
        
        if (replyContainsVariable("_REPLY_TREAT_DESC",1,false) ||
            replyContainsVariable("_REPLY_TREAT_DESC_ARRAY",6,true))
        {
	        pv = new ProcessVariable("_REPLY_TREAT_DESC", FlowResources.getResource("ReplyTreatmentDescription.Name.txt"), FlowResources.getResource("ReplyTreatmentDescription.Description.txt"), 1);
	        pvArrayVar = new ProcessVariable("_REPLY_TREAT_DESC_ARRAY", FlowResources.getResource("ReplyTreatmentDescriptionArray.Name.txt"), FlowResources.getResource("ReplyTreatmentDescriptionArray.Description.txt"), 6);
	        pvs.add(pv);
	        pvs.add(pvArrayVar);
	        extractTreatmentCode(code, pv, pvArrayVar,"TREATMENT_DESC");
        }

        // create definitions for reply's treatment associated asset URLs variables and assign their value if used in the reply node
        
        if (replyContainsVariable("_REPLY_TREAT_ASSET_URL",1,false) ||
          replyContainsVariable("_REPLY_TREAT_ASSET_URL_ARRAY",6,true)) {
	        pv = new ProcessVariable("_REPLY_TREAT_ASSET_URL", FlowResources.getResource("ReplyTreatmentAssetUrl.Name.txt"), FlowResources.getResource("ReplyTreatmentAssetUrl.Description.txt"), 1);
	        pvArrayVar = new ProcessVariable("_REPLY_TREAT_ASSET_URL_ARRAY", FlowResources.getResource("ReplyTreatmentAssetUrlArray.Name.txt"), FlowResources.getResource("ReplyTreatmentAssetUrlArray.Description.txt"), 6);
	        pvs.add(pv);
	        pvs.add(pvArrayVar);
	        extractTreatmentCode(code, pv, pvArrayVar,"TREATMENT_REF_URL");
        }

        // create definitions for asset text reply treatment variables and assign their value if used in the reply node
        
        if (replyContainsVariable("_REPLY_TREAT_ASSET_TEXT",1,false) ||
            replyContainsVariable("_REPLY_TREAT_ASSET_TEXT_ARRAY",6,true)) { 
	        pv = new ProcessVariable("_REPLY_TREAT_ASSET_TEXT", FlowResources.getResource("ReplyTreatmentAssetText.Name.txt"), FlowResources.getResource("ReplyTreatmentAssetText.Description.txt"), 1);
	        pvArrayVar = new ProcessVariable("_REPLY_TREAT_ASSET_TEXT_ARRAY", FlowResources.getResource("ReplyTreatmentAssetTextArray.Name.txt"), FlowResources.getResource("ReplyTreatmentAssetTextArray.Description.txt"), 6);
	        pvs.add(pv);
	        pvs.add(pvArrayVar);
	        extractTreatmentCode(code, pv, pvArrayVar,"TREATMENT_REF_TEXT");
        }

        // create definition for start date reply treatment variable and assign its value if used in the reply node

        if (replyContainsVariable("_REPLY_TREAT_STARTDATE",4,false) ||
            replyContainsVariable("_REPLY_TREAT_STARTDATE_ARRAY",8,true)) 
        {
            // Only the array variable is declared and assigned, though a reference to either the
            // scalar or the array name brings it in. The same holds for the end date and staged
            // blocks.
            pv = new ProcessVariable("_REPLY_TREAT_STARTDATE_ARRAY", 
					         FlowResources.getResource("ReplyTreatmentStartDate.Name.txt"), 
					         FlowResources.getResource("ReplyTreatmentStartDate.Description.txt"), 
					         8);
			pvs.add(pv);
			extractTreatmentCodeForNumericDataItem(code, pv, "TREATMENT_START_DTTM");
        }
        
        // create definition for end date reply treatment variable and assign its value if used in the reply node

        if (replyContainsVariable("_REPLY_TREAT_ENDDATE",4,false) ||
            replyContainsVariable("_REPLY_TREAT_ENDDATE_ARRAY",8,true)) 
        {
            pv = new ProcessVariable("_REPLY_TREAT_ENDDATE_ARRAY", 
					         FlowResources.getResource("ReplyTreatmentEndDate.Name.txt"), 
					         FlowResources.getResource("ReplyTreatmentEndDate.Description.txt"), 
					         8);
			pvs.add(pv);
	        extractTreatmentCodeForNumericDataItem(code, pv, "TREATMENT_END_DTTM");
        }

        // create definition for treatment staged reply treatment variable and assign its value if used in the reply node

        if (replyContainsVariable("_REPLY_TREAT_STAGED",2,false) ||
            replyContainsVariable("_REPLY_TREAT_STAGED_ARRAY",9,true)) 
        {
            pv = new ProcessVariable("_REPLY_TREAT_STAGED_ARRAY", 
					         FlowResources.getResource("ReplyTreatmentStaged.Name.txt"), 
					         FlowResources.getResource("ReplyTreatmentStaged.Description.txt"), 
					         9);
			pvs.add(pv);
	        extractTreatmentCodeForNumericDataItem(code, pv, "TREATMENT_STAGED");
        }

        // create definition for treatment score reply treatment variables and assign their value if used in the reply node
        
        if (replyContainsVariable("_REPLY_TREAT_SCORE",3,false) ||
      	    replyContainsVariable("_REPLY_TREAT_SCORE_ARRAY",7,true))
        {
	        pv = new ProcessVariable("_REPLY_TREAT_SCORE", FlowResources.getResource("ReplyTreatmentScore.Name.txt"), FlowResources.getResource("ReplyTreatmentScore.Description.txt"), 3);
	        pvArrayVar = new ProcessVariable("_REPLY_TREAT_SCORE_ARRAY", FlowResources.getResource("ReplyTreatmentScoreArray.Name.txt"), FlowResources.getResource("ReplyTreatmentScoreArray.Description.txt"), 7);
	        pvs.add(pvArrayVar);
	        pvs.add(pv);
	        extractTreatmentCodeForNumericDataItems(code, pv, pvArrayVar,"TREATMENT_SCORE");
        }
        
        // create definition for random score flag reply treatment vars and assign their value if used in the reply node

        if (replyContainsVariable("_REPLY_TREAT_RANDOM_SCORE_FLAG",2,false) ||
            replyContainsVariable("_REPLY_TREAT_RANDOM_SCORE_FLAG_ARRAY",9,true)) {
	        // Here pv holds the array and pvArrayVar the scalar flag, the reverse of the other
	        // blocks. The call below passes them swapped so the scalar still comes first.
	        pv = new ProcessVariable("_REPLY_TREAT_RANDOM_SCORE_FLAG_ARRAY",FlowResources.getResource("ReplyTreatmentRandomScoreFlagArray.Name.txt"),
	                                                                        FlowResources.getResource("ReplyTreatmentRandomScoreFlagArray.Description.txt"),
	                                                                        9);
        	pvArrayVar = new ProcessVariable("_REPLY_TREAT_RANDOM_SCORE_FLAG", FlowResources.getResource("ReplyTreatmentRandomScoreFlag.Name.txt"), 
												   FlowResources.getResource("ReplyTreatmentRandomScoreFlag.Description.txt"), 
												   2);

        	pvs.add(pv);
        	pvs.add(pvArrayVar);
        	
        	extractTreatmentCodeForNumericDataItems(code, pvArrayVar, pv, "TREATMENT_RANDOM_SCORE_FLG");
        }
        
        // This is guarded by the same flag as the opening IF so that the DO/END pair stays
        // balanced.
        if (!createProcessVariablesOnly) {
        	code.append("END;\n");	// terminate the block in TreatmentAssignments code context
        }
        
        // Holds every declared variable once, in generation order. The score block adds its array
        // before its scalar.
        return pvs;
    }
    
    /**
     * Assigns the values of the treatments associated with the current replied-to conversation message
     * into the process variables that correspond to treatment code, name, or description.
     * 
     * @param code the string builder containing the generated SDNA code.
     * @param scalarVariable the process variable that will get assigned the associated treatments' name/code/description, joined by the treatment separator.
     * @param arrayVariable the process variable that will contain be assigned the values of the associated treatments' name/code/description,
     *        one element per treatment.
     * @param column the VariableId of the column in the treatments table that will be inspected to get the values for the treatments.
     */
    private void extractTreatmentCode(StringBuilder code, ProcessVariable scalarVariable, ProcessVariable arrayVariable, String column) {       
        // In declare-only mode no code is written, but the caller still adds the variables to its
        // list.
        if (createProcessVariablesOnly) {
        	return;
        }
    	
        // The array must be assigned before the scalar, which is built from it. For example, two
        // treatments named A and B give the array {A, B} and a scalar of A, the separator, then B.
        code.append(arrayVariable).append(" = TableColumnDataGet(_TREATMENTS, '").append(column).append("');\n");
		code.append(scalarVariable).append(" = ArrayUtils.joinStrings(").append(arrayVariable).append(", ").append("_SAS_CAMPAIGN_TREATMENT_SEPARATOR").append(");\n");
    }
  
    /**
     * Assigns a treatment's datetime date/time, bool, or numeric value into the process variable of the array
     * representing those values. 
     * 
     * @param code the string builder containing the generated SDNA code.
     * @param arrayVariable the process variable that will contain the assigned values.
     * @param column the VariableId of the column in the treatments table that will be inspected to get the values for the treatments.
     */
    private void extractTreatmentCodeForNumericDataItem(StringBuilder code, ProcessVariable arrayVariable, String column) {
        if (createProcessVariablesOnly) {
        	return;
        }

        code.append(arrayVariable).append(" = TableColumnDataGet(_TREATMENTS, '").append(column).append("');\n");
    }
    
    /**
     * Assigns a treatment's numeric value as a scalar value (the first element) into the process variable and as an
     * array of values into the corresponding process variable. 
     * 
     * @param code the string builder containing the generated SDNA code.
     * @param scalarVariable the process variable that will be set to the first treatment's value, or missing if there is none.
     * @param arrayVariable the process variable that will contain the assigned values.
     * @param column the VariableId of the column in the treatments table that will be inspected to get the values for the treatments.
     */
    private void extractTreatmentCodeForNumericDataItems(StringBuilder code, ProcessVariable scalarVariable, ProcessVariable arrayVariable, String column) {
        if (createProcessVariablesOnly) {
        	return;
        }
        
    	code.append(arrayVariable).append(" = TableColumnDataGet(_TREATMENTS, '").append(column).append("');\n");
        // The scalar takes the first treatment's value or missing. For example, scores {0.7, 0.2}
        // give 0.7, and an empty column gives ".". Both branches assign, so the scalar never keeps
        // an earlier value.
        code.append("IF HBOUND(").append(arrayVariable).append(") GT 0 THEN ").append(scalarVariable).append(" = ").append(arrayVariable).append("[1]").append("; ELSE ").append(scalarVariable).append(" = .;\n");
    }
    
	/**
	 * Determines whether the specified package variable corresponds to the given reply treatment variable.
	 * 
	 * @param varInfoId the package variable in question indicated by its id, for example "treatmentCode".
	 * @param treatmentVariable the corresponding reply treatment variable, one of e.g. _REPLY_TREAT_CODE or _REPLY_TREAT_CODE_ARRAY.
	 * @return true if the specified package variable corresponds to the given reply treatment variable.
	 */
    private boolean isSpecifiedPackageVariableReferenced(String varInfoId, String treatmentVariable) {
    	// Each package id maps to both the scalar and the array name. Because the ifs are nested
    	// without braces, an id that matches with a name that does not falls through to later
    	// checks, which cannot match, and ends at false.
    	if ("treatmentName".equals(varInfoId)) 	
    		if ("_REPLY_TREAT_NAME".equals(treatmentVariable) ||
    			"_REPLY_TREAT_NAME_ARRAY".equals(treatmentVariable))
    			return true;
    	
    	if ("treatmentCode".equals(varInfoId)) 	
    		if ("_REPLY_TREAT_CODE".equals(treatmentVariable) ||
    			"_REPLY_TREAT_CODE_ARRAY".equals(treatmentVariable))
    			return true;

    	if ("treatmentDescription".equals(varInfoId))
    		if ("_REPLY_TREAT_DESC".equals(treatmentVariable) || 
				"_REPLY_TREAT_DESC_ARRAY".equals(treatmentVariable))			
    			return true;

    	if ("treatmentAsset".equals(varInfoId)) 	
    		if ("_REPLY_TREAT_ASSET_TEXT".equals(treatmentVariable) ||
    			"_REPLY_TREAT_ASSET_TEXT_ARRAY".equals(treatmentVariable))
    			return true;
    	
    	if ("treatmentTrackingCode".equals(varInfoId)) 	
    		if ("_REPLY_TREAT_TRACKINGCODE".equals(treatmentVariable) ||
    			"_REPLY_TREAT_TRACKINGCODE_ARRAY".equals(treatmentVariable))
    			return true;
    	
    	if ("treatmentStartDate".equals(varInfoId)) 	
    		if ("_REPLY_TREAT_STARTDATE".equals(treatmentVariable) ||
    			"_REPLY_TREAT_STARTDATE_ARRAY".equals(treatmentVariable))
    			return true;
    	
    	if ("treatmentEndDate".equals(varInfoId)) 	
        	if ("_REPLY_TREAT_ENDDATE".equals(treatmentVariable) ||
    			"_REPLY_TREAT_ENDDATE_ARRAY".equals(treatmentVariable))
    			return true;
    	
    	if ("treatmentStaged".equals(varInfoId)) 	
        	if ("_REPLY_TREAT_STAGED".equals(treatmentVariable) ||
    			"_REPLY_TREAT_STAGED_ARRAY".equals(treatmentVariable))
    			return true;

    	if ("treatmentScore".equals(varInfoId)) 	
        	if ("_REPLY_TREAT_SCORE".equals(treatmentVariable) ||
    			"_REPLY_TREAT_SCORE_ARRAY".equals(treatmentVariable))
    			return true;

    	if ("treatmentRandomScoreFlag".equals(varInfoId)) 	
        	if ("_REPLY_TREAT_RANDOM_SCORE_FLAG".equals(treatmentVariable) ||
    			"_REPLY_TREAT_RANDOM_SCORE_FLAG_ARRAY".equals(treatmentVariable))
    			return true;
    	
		return false;
    }

}
