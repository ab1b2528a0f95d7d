/*
 * Generates a script block that filters and reorders the arbitrated treatment tables to match the
 * _TREATMENTS_ORDER array. It builds WEIGHT_TABLE, where each id is paired with its array index.
 * It then inner-joins both arbitrated tables on that table, drops rows with no weight, sorts by
 * weight, removes the helper columns and writes the results back over the original variables.
 * WEIGHT_TABLE is returned as a process variable.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Arrays;
import java.util.List;

public class PostArbitration implements CodeGenerator {

	public List<ProcessVariable> createCode(StringBuilder code) {
		code.append("DO;\n");
		
		code.append("ArrayUnique(_TREATMENTS_ORDER);\n");
		
		code.append("WEIGHT_TABLE = TableNew();\n");
		code.append("TableColumnsAdd(WEIGHT_TABLE, { {'ID', 'INT'}, { 'WEIGHT', 'INT'} });\n");
		code.append("int tIndex;\n");
		// The weight is the array index, so sorting by it reproduces the array order. For [5, 2]
		// with lower bound 1, id 5 gets weight 1 and id 2 gets weight 2.
		code.append("DO tIndex = LBOUND(_TREATMENTS_ORDER) TO HBOUND(_TREATMENTS_ORDER);\n");
		code.append("TableRowsAdd(WEIGHT_TABLE, { {_TREATMENTS_ORDER[tIndex], tIndex} });\n");
		code.append("END;\n");
		
		// filter the arbitrated tables by joining with the weight table, deleting unmatched rows and sorting
		code.append("Table FilteredTreatments;\n");
		code.append("FilteredTreatments = TableInnerJoin(_ARBITRATED_TREATMENTS, WEIGHT_TABLE, '*', '_ARBITRATED_TREATMENTS.").append("TREATMENT_ID").append(" EQ WEIGHT_TABLE.ID');\n");
		
		code.append("Table FilteredDetails;\n");
		code.append("FilteredDetails = TableInnerJoin(_ARBITRATED_TREATMENTS_CUSTOM_UDFS, WEIGHT_TABLE, '*', '_ARBITRATED_TREATMENTS_CUSTOM_UDFS.").append("XREF_TREATMENT_ID").append(" EQ WEIGHT_TABLE.ID');\n");
		
		// delete rows that have no match in the weight table 
		code.append("TableDelete(FilteredTreatments, 'FilteredTreatments.WEIGHT EQ .');\n");
		code.append("TableDelete(FilteredDetails, 'FilteredDetails.WEIGHT EQ .');\n");
		
		// sort by the row ordering from arbitration
		code.append("TableSort(FilteredTreatments, 'WEIGHT ASCENDING');\n");
		code.append("TableSort(FilteredDetails, 'WEIGHT ASCENDING');\n");

		// delete the helper columns from the filtered tables
		code.append("TableColumnDelete(FilteredTreatments, 'WEIGHT');\n");
		code.append("TableColumnDelete(FilteredTreatments, 'ID');\n");
		code.append("TableColumnDelete(FilteredDetails, 'WEIGHT');\n");
		code.append("TableColumnDelete(FilteredDetails, 'ID');\n");
		
		code.append("_ARBITRATED_TREATMENTS = FilteredTreatments;\n");
		code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS = FilteredDetails;\n");
		
		code.append("END;\n");

		// WEIGHT_TABLE is declared here because the script creates it and later blocks can join
		// against it.
		ProcessVariable weightTable = new ProcessVariable("WEIGHT_TABLE", "Weight table used for sorting treatment tables", 10);
		return Arrays.asList(weightTable);
	}
}
