/*
 * Emits script that assigns the treatments table to _PRE_MAXIMUM_TREATMENTS before any trimming,
 * then optionally trims _TREATMENTS to a row limit built from maximumRows. It always appends
 * PostArbitration's template output afterward. The returned variables are the pre-maximum variable
 * and the treatment order variable that the trimming code reassigns.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PreMaximumTreatmentsVariable;

import java.util.Arrays;
import java.util.List;

public class MaximumTreatments implements CodeGenerator {
	public static final String PRE_MAXIMUM_TREATMENTS_VARIABLE = "_PRE_MAXIMUM_TREATMENTS";
	private final IBVariableValueDO maximumRows;
	private final IBFlow flow;
	public MaximumTreatments(IBVariableValueDO maximumRows, IBFlow flow) {
		this.maximumRows = maximumRows;
		this.flow = flow;
	}
	
	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {
		code.append(PRE_MAXIMUM_TREATMENTS_VARIABLE).append(" = ").append("_TREATMENTS").append(";\n");
		RunTimeHelper helper = new RunTimeHelper();
		// Passing false for sortTreatmentTable means the template receives treatment_table_sorted
		// as true.
		PostArbitration post = new PostArbitration(false, "_TREATMENTS", "_TREATMENTS_CUSTOM_UDFS", "_TREATMENTS_CUSTOM_UDF_LISTS");
		// When maximumRows is null, no trimming code is emitted at all.
		if (maximumRows != null) {
			// Built from the maximum rows variable value; failure to build it is reported.
			String maxExpression = ".";
			try {
				maxExpression = helper.expressionFromIBVariableValue(maximumRows, 0, false, flow);
			} catch (ApplicationException e) {
				// The checked ApplicationException is rethrown as an unchecked
				// IllegalStateException, keeping the original as the cause.
				throw new IllegalStateException("Cannot build maximum treatments expression", e);
			}
			
			code.append("IF NOT MISSING(").append("_TREATMENTS").append(") THEN DO;\n");
			
			// A constant limit gets no missing check, while a non-constant expression is guarded
			// so that a missing value leaves the tables untouched. The matching END further down
			// is emitted under the same condition, which keeps the blocks balanced.
			if (!maximumRows.isConstant()) {
				code.append("IF NOT MISSING(").append(maxExpression).append(") THEN DO;\n");	
			}
			
			// MAX clamps negative limits to 0. With 7 rows and a limit of 5, rowsToDelete is 2 and
			// the bottom two rows go; with 3 rows and a limit of 5 it is -2 and nothing is
			// deleted. A limit of 0 or less takes the ELSE branch and empties all three treatment
			// tables.
			code.append("Int maxRows; maxRows = MAX(0, ").append(maxExpression).append(");\n");
			code.append("IF maxRows GT 0 THEN DO;\n");
			code.append("int rowsToDelete; rowsToDelete = TableRowCount(")
				.append("_TREATMENTS")
				.append(") - maxRows;\n");
			code.append("IF rowsToDelete GT 0 THEN DO;\n");
			code.append("TableDeleteBottomN(").append("_TREATMENTS").append(", rowsToDelete);\n");
			// After trimming, _TREATMENTS_ORDER is rebuilt from the remaining TREATMENT_ID column
			// so that it matches the table.
			code.append("_TREATMENTS_ORDER = TableColumnDataGet(")
			.append("_TREATMENTS")
			.append(", '")
			.append("TREATMENT_ID")
			.append("');\n");
			code.append("END;\n");
			code.append("END;\n"); // max > 0
			code.append("ELSE DO;\n");
			code.append("/* Do not return any treatment data */\n");
			code.append("TableDelete(").append("_TREATMENTS").append(", '*');\n");
			code.append("TableDelete(").append("_TREATMENTS_CUSTOM_UDFS").append(", '*');\n");
			code.append("TableDelete(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(", '*');\n");
			code.append("END;\n");
			if (!maximumRows.isConstant()) {
				code.append("END;\n"); // IF NOT MISSING(maxExpression)
			}
			code.append("END;\n"); // IF NOT MISSING(_TREATMENTS)
		}
		
		// Runs whether or not trimming code was emitted.
		post.createCode(code);
		
		return Arrays.asList(new ProcessVariable[] {
				PreMaximumTreatmentsVariable.instance(),
				ProcessArbitration.getTreatmentOrderVariable()
		});
	}

}
