/*
 * Appends generated script that fills one process variable per treatment custom field and returns
 * those variables with their flow type codes. For each field the script rewinds the
 * _TREATMENTS_CUSTOM_UDFS table and walks it until a row's VAR_ID equals the field's id, then
 * reads that row's value column. List-valued fields go further and walk
 * _TREATMENTS_CUSTOM_UDF_LISTS for rows whose LIST_ID matches the row's XREF_LIST_ID. The shared
 * loop variables are declared once at the top of an outer DO block, which the final END closes.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Generates code to assign the process variables for referenced treatment custom fields.
 */
public class TreatmentCustomAssignments implements CodeGenerator {
	
	private final List<VarInfoDO> customVariables;	
	private final RunTimeHelper h;
	
    /**
     * Constructor.
     * @param customVariables the treatment custom fields for which assignment code is being created.
     */
    public TreatmentCustomAssignments(List<VarInfoDO> customVariables) {
    	this.customVariables = customVariables;
    	this.h = new RunTimeHelper();
    }
    
    @Override
    public List<ProcessVariable> createCode(StringBuilder b) throws ApplicationException {
    	RunTimeHelper h = new RunTimeHelper();
    	List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
    	// An ApplicationException leaves the generated code incomplete, so it is passed on to the
    	// caller.
    	try {
    		
    	b.append("/* Assign process variables for referenced Treatment Custom Fields */\n");
    	b.append("DO;\n"); // Block start
        b.append("Boolean moreTreatments; Boolean moreListValues;\n");
        b.append("String XRefId;\n");
        b.append("String VarInfoId;\n");
        b.append("String ListStringValue;\n");
            		
    	for (VarInfoDO var : customVariables) {

    		String pvName = h.getPVForVarInfo(var, null);
    		// Link fields are matched on a shortened id, so this value can differ from
    		// var.getId().
    		String varId = determineVariableId(var);

    		// Move to specific variable.
    		b.append("VarInfoId = ").append(formatValue(varId)).append(";\n");
    		String type = columnNameForType(var);
    		b.append("TableRowFirst(").append("_TREATMENTS_CUSTOM_UDFS").append(");\n");
    		// An empty table makes moreTreatments false, so the loop body never runs.
    		b.append("moreTreatments = TableRowCount(").append("_TREATMENTS_CUSTOM_UDFS").append(") GT 0;\n");
    		// The variable starts as missing, so it stays missing when no row matches.
    		b.append(pvName).append(" = .;\n");

    		b.append("DO WHILE (moreTreatments);\n");
    		b.append("IF VarInfoId EQ TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDFS").append(", '").append("VAR_ID").append("') THEN DO;\n");
    		if (var.isArray()) {
    			if (var.isAllowMultipleValues()) {
    				// Multi-valued fields start from an empty array so ArrayAdd can collect every
    				// matching list row.
    				b.append(pvName).append(" = {};\n");
    			}

    			b.append("TableRowFirst(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(");\n");
    			// The cross-reference id is read from the matched custom-field row before the list
    			// table is scanned.
    			b.append("XRefId = TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDFS").append(", '").append("XREF_LIST_ID").append("');\n");
    			b.append("moreListValues = TableRowCount(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(") GT 0;\n");
    			b.append("DO WHILE (moreListValues);\n");
    			
    			b.append("IF XRefId EQ TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(", '").append("LIST_ID").append("') THEN DO;\n");
    			if (var.isAllowMultipleValues()) {
    				b.append("ListStringValue = TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(", '").append("LIST_VALUE").append("');\n");
    				b.append("ArrayAdd(").append(pvName).append(", ListStringValue);\n");
    			}
    					
    			else {
    				// A single-valued list field takes the first matching list value only. That
    				// value is also copied into a one-element array variable named pvName plus
    				// "A", and LEAVE stops the list scan.
    				b.append(pvName).append(" = TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(", '").append("LIST_VALUE").append("');\n");
    				
    				String arrayVariableName = pvName + "A";
    				b.append(arrayVariableName).append(" = { ").append(pvName).append(" };\n");
    				b.append("LEAVE;\n");
    				ProcessVariable arrayVariable = new ProcessVariable(arrayVariableName, var.getName(), varTypeToFlowType(var, true));
    				processVariables.add(arrayVariable);
    			}
    			b.append("END;\n"); // Inner Switch DO End.
    			
    			// Move to next List Item.
    			b.append("moreListValues = TableRowNext(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(");\n");
    			b.append("END;\n"); // List IF WHILE Loop End.
			}
    		else {
    			// Scalar fields read the column that columnNameForType picks, for example
    			// NUM_VALUE for a plain Numeric field.
    			b.append(pvName).append(" = ").append("TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDFS").append(", '").append(type).append("');\n");
    		}

			// Only the first custom-field row with a matching VAR_ID is used.
			b.append("LEAVE;\n");
    		b.append("END;\n"); // Outer Switch DO end 

			// Move to next treatment custom var value from table.
    		b.append("moreTreatments = TableRowNext(").append("_TREATMENTS_CUSTOM_UDFS").append(");\n");
    		b.append("END;\n");	// Continue IF WHILE Loop
    		
    		// The variable gets an array flow type only for multi-valued arrays, so a
    		// single-valued list field stays scalar.
    		ProcessVariable pv = new ProcessVariable(pvName, var.getName(), varTypeToFlowType(var, var.isArray() && var.isAllowMultipleValues()));
    		processVariables.add(pv); 
    	}
    		
    	b.append("END;\n"); // Block end.
    	b.append("/* Finishing assigning process variables for referenced Treatment Custom Fields */\n");
    	}
    	catch(ApplicationException e) {
    		throw e;
    	}
  
		return processVariables;
    }
         
    /**
     * For link URL or text fields, only the first four dot-separated parts of the id are kept. For
     * example, "a.b.c.d.e" becomes "a.b.c.d".
     */
    private String determineVariableId(VarInfoDO var) {
    	String varId = var.getId();
		if ("customDetailLinkUrl".equals(var.getCustomDetailLinkType()) ||
			"customDetailLinkText".equals(var.getCustomDetailLinkType())) {
			String[] varParts = var.getId().split("\\.");
			varId = StringUtils.join(varParts, ".", 0, 4);
		}
		return varId;
	}
	
	/**
	 * A link URL maps to LINK_VALUE and any other link type to STRING_VALUE. Boolean numerics map
	 * to BOOLEAN_VALUE, other numerics to NUM_VALUE, scalar Char to STRING_VALUE and Date to
	 * DATE_VALUE. Char arrays and all other types fall back to XREF_LIST_ID.
	 */
	private String columnNameForType(VarInfoDO var) {
		if (var.getCustomDetailLinkType() != null) {
			if (var.getCustomDetailLinkType().equals("customDetailLinkUrl"))
				 return "LINK_VALUE";
			else 
				return "STRING_VALUE";
		}
		
		if (var.getType().equals("Numeric") && "Boolean".equals(var.getSubType()))
			return "BOOLEAN_VALUE";
		else if (var.getType().equals("Numeric"))
			return "NUM_VALUE";
		else if (var.getType().equals("Char") && !var.isArray())
			return "STRING_VALUE";
		else if (var.getType().equals("Date"))
			return "DATE_VALUE";
		else
			return "XREF_LIST_ID";		
	}
	
	/**
	 * Each type has a scalar and an array code, and the flag picks between them; Numeric with
	 * subtype Double gives 3, or 7 as an array. Any type other than Numeric, Date or Char throws
	 * IllegalArgumentException, which the ApplicationException catch in createCode does not
	 * handle.
	 */
	private int varTypeToFlowType(VarInfoDO var, boolean isArray) {
		String type = var.getType();
		String subType = var.getSubType();
		if (type.equals("Numeric")) {
			if ("Boolean".equals(subType)) {
				return isArray ? 9 : 2;
			} else if ("Double".equals(subType)) {
				return isArray ? 7 : 3;
			} else {
				return isArray ? 5 : 0;
			}
		} else if (type.equals("Date")) {				
			return isArray ? 8 : 4;
		} else if(type.equals("Char")) {				
			return isArray ? 6 : 1;
		} else {
			throw new IllegalArgumentException("Type not valid");
		}
	}
	
	/**
	 * The id goes through the helper's string formatting before it is written into the VarInfoId
	 * assignment.
	 */
	private String formatValue(final String value) {
		return this.h.formatValueToString(value, true, null);
	}
	

}
