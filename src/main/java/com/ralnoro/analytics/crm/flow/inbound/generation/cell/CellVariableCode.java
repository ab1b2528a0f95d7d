/*
 * Emits assignments that reset the presented and pre-maximum treatment variables and set the
 * cell's name, code and description. It returns the process variables those lines use, and each
 * call builds new variable objects for the three cell fields.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PreMaximumTreatmentsVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsVariable;

import java.util.ArrayList;
import java.util.List;

public class CellVariableCode implements CodeGenerator {

    private final String cellName;
	private final String cellCode;
	private final String cellDescription;


	public CellVariableCode(String cellName, String cellCode, String cellDescription) {
		this.cellName = cellName;
		this.cellCode = cellCode;
		this.cellDescription = cellDescription;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {
	    // The returned list follows the order of the appended code: presented treatments,
	    // pre-maximum treatments, then name, code and description.
	    List<ProcessVariable> variables = new ArrayList<ProcessVariable>();
	    
	    ProcessVariable name = new ProcessVariable(
	        "_CELL_NAME",
	        FlowResources.getResource("CellNameVariable.Name.txt"), 
	        FlowResources.getResource("CellNameVariable.Description.txt"), 
	        1);

	    ProcessVariable code1 = new ProcessVariable(
	        "_CELL_CODE",
	        FlowResources.getResource("CellCodeVariable.Name.txt"), 
	        FlowResources.getResource("CellCodeVariable.Description.txt"), 
	        1);

	    ProcessVariable description = new ProcessVariable(
	        "_CELL_DESC",
	        FlowResources.getResource("CellDescriptionVariable.Name.txt"), 
	        FlowResources.getResource("CellDescriptionVariable.Description.txt"), 
	        1);

	    // These two variables are assigned the literal `.` rather than a cell field. Their
	    // variable objects come from shared instance() accessors, not from this method.
	    code.append("_PRESENTED_TREATMENTS=.;\n");
        variables.add(PresentedTreatmentsVariable.instance());

	    code.append("_PRE_MAXIMUM_TREATMENTS").append("=.;\n");
        variables.add(PreMaximumTreatmentsVariable.instance());
		
        // As in CellPackageSKCode, appending the ProcessVariable writes its toString form as the
        // target. Each field goes through formatValue unchanged, so a null field reaches
        // RunTimeHelper as null.
        code
			.append(name)
			.append("=").append(formatValue(this.cellName)).append(";\n");        
        code
			.append(code1)
			.append("=").append(formatValue(this.cellCode)).append(";\n");        
        code
			.append(description)
			.append("=").append(formatValue(this.cellDescription)).append(";\n");        

		variables.add(name);
		variables.add(code1);
		variables.add(description);
		
		return variables;
	}
	
	/**
	 * A new RunTimeHelper is created on every call, which means three times per createCode.
	 */
	private String formatValue(String value){		
		RunTimeHelper runTimeHelper = new RunTimeHelper();
		return runTimeHelper.formatValueToString(value, true, null);		
	}	
}
