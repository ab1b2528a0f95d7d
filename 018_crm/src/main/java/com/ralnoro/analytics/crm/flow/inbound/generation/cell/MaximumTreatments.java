/*
 * Emits script that saves a copy of the treatments table, then cuts _TREATMENTS to at most
 * maximumRows rows and trims the custom UDF table to match. A positive limit deletes surplus
 * bottom rows and rebuilds the UDF table by an inner join. Zero empties both tables, and a
 * negative limit emits only the copy. The returned variable names that copy.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Arrays;
import java.util.List;

/**
 * Return only the number of maximum number of treatments.
 */
public class MaximumTreatments implements CodeGenerator {

	public static final String PRE_MAXIMUM_TREATMENTS_VARIABLE = "_PRE_MAXIMUM_TREATMENTS";

	private final int maximumRows;

	public MaximumTreatments(int maximumRows) {
		super();
		this.maximumRows = maximumRows;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {

		// Copy the current treatments
		code.append(PRE_MAXIMUM_TREATMENTS_VARIABLE).append(" = ").append("_TREATMENTS").append(";\n");

		// The copy has already been written for every limit before any deletion, so the uncut
		// table stays available.
		if (maximumRows > 0) {
			code.append("DO;\n");
			// The surplus is computed when the script runs. For example, 8 rows with a limit of 5
			// gives 3, and the bottom three are deleted; 4 rows gives -1, and nothing is deleted.
			code.append("int rowsToDelete; rowsToDelete = TableRowCount(_TREATMENTS) - ").append(maximumRows)
					.append(";\n");
			code.append("IF rowsToDelete > 0 THEN TableDeleteBottomN(_TREATMENTS, rowsToDelete);\n");
			code.append("Table MaximumCustomTable;\n");
			// The join keeps only UDF rows whose treatment survived the cut. The following deletes
			// drop rows matching the '.' TREATMENT_ID condition and remove the columns joined in
			// from _TREATMENTS.
			code.append(
					"MaximumCustomTable = TableInnerJoin(_TREATMENTS_CUSTOM_UDFS, _TREATMENTS, '*', '_TREATMENTS.TREATMENT_ID EQ _TREATMENTS_CUSTOM_UDFS.XREF_TREATMENT_ID');\n");
			code.append(
					"TableDelete(MaximumCustomTable, 'MaximumCustomTable.TREATMENT_ID EQ .');\n");
			// One TableColumnDelete is emitted per listed name. Any other _TREATMENTS column
			// brought in by the join stays in the rebuilt UDF table.
			for (String column : Arrays.asList("TREATMENT_ID", "TREATMENT_REF_URL", "TREATMENT_REF_TEXT",
					"TREATMENT_CODE", "TREATMENT_GUID", "TREATMENT_NAME", "TREATMENT_CONTRIB_CELL_PACKAGE_SK",
					"TREATMENT_DESC", "TREATMENT_COLUMN", "TREATMENT_SK", "TREATMENT_FOLDER",
					"TREATMENT_PARENT_FOLDER")) {
				code.append("TableColumnDelete(MaximumCustomTable, '").append(column).append("');\n");
			}

			code.append("_TREATMENTS_CUSTOM_UDFS = MaximumCustomTable;\n");
			code.append("END;\n");
		} else if (maximumRows == 0) {
			// A zero limit empties both tables outright. Negative limits reach neither branch and
			// leave both tables untouched.
			code.append("/* Do not return any treatment data */\n");
			code.append("TableDelete(_TREATMENTS, '*');\n");
			code.append("TableDelete(_TREATMENTS_CUSTOM_UDFS, '*');\n");
		}

		ProcessVariable preMaximumTreatments = new ProcessVariable(PRE_MAXIMUM_TREATMENTS_VARIABLE,
				"Treatments before maximum call", 10);

		return Arrays.asList(preMaximumTreatments);
	}

}
