/*
 * Generates a script block that reorders _TREATMENTS_CUSTOM_UDFS by joining it with WEIGHT_TABLE,
 * dropping rows with no weight and sorting by weight. It reads WEIGHT_TABLE without creating it,
 * so the script that builds that table must run before this block.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Arrays;
import java.util.List;

public class OrderCustomTables implements CodeGenerator {

	public List<ProcessVariable> createCode(StringBuilder code) {
		code.append("DO;\n");
		code.append("Table CustomJoinTable;\n");

		createOrderJoin(code);
		
		code.append("END;\n");

		ProcessVariable weightTable = new ProcessVariable("WEIGHT_TABLE", "", 10);
		return Arrays.asList(weightTable);
	}
	
	private void createOrderJoin(StringBuilder code) {
		// Rows are matched by XREF_TREATMENT_ID, so each custom row takes the weight of the
		// treatment it belongs to.
		code.append("CustomJoinTable = TableInnerJoin(").append("_TREATMENTS_CUSTOM_UDFS").append(", WEIGHT_TABLE, '*', '").append("_TREATMENTS_CUSTOM_UDFS").append(".").append("XREF_TREATMENT_ID").append(" EQ WEIGHT_TABLE.ID');\n");
		code.append("TableDelete(CustomJoinTable,  'CustomJoinTable.WEIGHT EQ .');\n");
		code.append("TableSort(CustomJoinTable, 'WEIGHT ASCENDING');\n");
		// Unlike the arbitrated tables, the result keeps the WEIGHT and ID columns added by the
		// join.
		code.append("_TREATMENTS_CUSTOM_UDFS").append(" = CustomJoinTable;\n");
	}
}
