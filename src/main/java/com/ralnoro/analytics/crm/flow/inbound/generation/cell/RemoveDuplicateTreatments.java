package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Collections;
import java.util.List;

/**
 * Code generator that remove duplicate treatments from the _TREATMENTS table.
 */
public class RemoveDuplicateTreatments implements CodeGenerator {

	/**
	 * The three table names are spliced unquoted into the generated code, so each must be a valid
	 * table variable name there.
	 */
	private final String treatmentsVariable;
	private final String customVariable;
	private final String listVariable;

	/**
	 * Works on the default treatment, custom detail and custom list tables.
	 */
	public RemoveDuplicateTreatments() {
		treatmentsVariable = "_TREATMENTS";
		customVariable = "_TREATMENTS_CUSTOM_UDFS";
		listVariable = "_TREATMENTS_CUSTOM_UDF_LISTS";
	}

	public RemoveDuplicateTreatments(String treatmentsVariable, String customVariable, String listVariable) {
		this.treatmentsVariable = treatmentsVariable;
		this.customVariable = customVariable;
		this.listVariable = listVariable;
	}

	@Override
	public List<ProcessVariable> createCode(final StringBuilder code) throws ApplicationException {
		code.append("PRINT('TRACE', 'Removing duplicate treatments.');\n");
		// Only a table with two or more treatments can contain a duplicate, so the whole pass is
		// skipped otherwise.
		code.append("IF TableRowCount(").append(treatmentsVariable).append(") GT 1 THEN DO;\n");
		code.append("TableRowFirst(").append(treatmentsVariable).append(");\n");
		code.append("Table PreviousTreatments; Table ExistingTreatments; Table Cu; Table Ex; Table DuplicatesJoin; Table DeleteTreatments;\n");
		code.append("Boolean TreatmentExists; Int TreatmentId; Int ExistingTreatmentId; String G; Int TreatmentPass; TreatmentPass = 1;\n");
		code.append("Int N;");
		code.append("Int DV; Int LV;\n");
		code.append("Table ExA; Table CuA; Table A; Int R; Int V; String ExLid; String CuLid; Table J;\n");
		// Add a new column to flag duplicates.
		code.append("TableColumnsAdd(").append(treatmentsVariable).append(", {{ 'DUPLICATE', 'BOOLEAN'}});\n");
		// Walk through all treatments, starting with the first.
		code.append("DO WHILE (TableRowNext(").append(treatmentsVariable).append("));\n");
		// Initialise the flag.
		code.append("TreatmentExists = false;\n");
		// Obtain IDs. These will be used to obtain the custom fields for
		// comparison purposes.
		code.append("TreatmentId = TableRowColumnGet(").append(treatmentsVariable).append(", 'TREATMENT_ID');\n");
		code.append("G = TableRowColumnGet(").append(treatmentsVariable).append(", 'TREATMENT_GUID');\n");
		// TreatmentPass goes up by one on each loop pass, so pass k compares against the top k
		// rows and never against the current row or later ones. The earliest copy of a treatment
		// is kept and later copies are flagged.
		code.append("PreviousTreatments = TableSelectTopN(").append(treatmentsVariable).append(", TreatmentPass);\n");
		code.append("TreatmentPass = TreatmentPass + 1;\n");
		// Only earlier treatments with the same GUID are duplicate candidates.
		code.append("ExistingTreatments = TableSelect(PreviousTreatments, '*', 'PreviousTreatments.TREATMENT_GUID EQ G');\n");
		code.append("Cu = TableSelect(").append(customVariable).append(", '*', '").append(customVariable).append(".XREF_TREATMENT_ID EQ TreatmentId');\n");
		// A treatment without custom details duplicates any earlier treatment
		// with the same GUID.
		code.append("IF TableRowCount(Cu) EQ 0 AND TableRowCount(ExistingTreatments) GT 0 THEN TreatmentExists = true;\n");
		// Stops at the first earlier treatment that matches, since one match is enough to flag the
		// row.
		code.append("DO WHILE (TableRowNext(ExistingTreatments) AND NOT TreatmentExists);\n");
		code.append("ExistingTreatmentId = TableRowColumnGet(ExistingTreatments, 'TREATMENT_ID');\n");
		// Obtain the custom data and compare.
		code.append("Ex = TableSelect(").append(customVariable).append(", '*', '").append(customVariable).append(".XREF_TREATMENT_ID EQ ExistingTreatmentId');\n");
		// For each row in the current custom fields table, check the equals.
		code.append("TreatmentExists = true;\n");
		// Both treatments must carry the same set of custom field names.
		code.append("IF TableRowCount(Ex) NE TableRowCount(Cu) THEN TreatmentExists = false;\n");
		code.append("IF TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME')) NE TableRowCount(Cu) THEN TreatmentExists = false;\n");
		// Each later join runs only while the flag is still set. N keeps its positive value, so
		// the following IF N GT 0 leaves the flag cleared.
		code.append("N = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.NUM_VALUE NE Cu.NUM_VALUE'));\n");
		code.append("IF N GT 0 THEN TreatmentExists = false;\n");
		code.append("IF TreatmentExists THEN N = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.STRING_VALUE NE Cu.STRING_VALUE'));\n");
		code.append("IF N GT 0 THEN TreatmentExists = false;\n");
		code.append("IF TreatmentExists THEN N = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.DATE_VALUE NE Cu.DATE_VALUE'));\n");
		code.append("IF N GT 0 THEN TreatmentExists = false;\n");
		code.append("IF TreatmentExists THEN N = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.BOOLEAN_VALUE NE Cu.BOOLEAN_VALUE'));\n");
		code.append("IF N GT 0 THEN TreatmentExists = false;\n");
		code.append("IF TreatmentExists THEN N = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.LINK_VALUE NE Cu.LINK_VALUE'));\n");
		code.append("IF N GT 0 THEN TreatmentExists = false;\n");
		// All other values are identical, so compare the lists.
		code.append("IF TreatmentExists THEN DO;\n");
		// Obtain a full set of lists.
		code.append("A = TableInnerJoin(Ex, Cu, 'Ex.NAME; Ex.XREF_LIST_ID; Cu.XREF_LIST_ID', 'Ex.NAME EQ Cu.NAME AND Ex.XREF_LIST_ID NE . AND Cu.XREF_LIST_ID NE .');\n");
		code.append("DO WHILE (TableRowNext(A));\n");
		code.append("ExLid = TableRowColumnGet(A, 'Ex.XREF_LIST_ID');\n");
		code.append("CuLid = TableRowColumnGet(A, 'Cu.XREF_LIST_ID');\n");
		code.append("ExA = TableSelect(").append(listVariable).append(", '*', '").append(listVariable).append(".LIST_ID EQ ExLid');\n");
		code.append("CuA = TableSelect(").append(listVariable).append(", '*', '").append(listVariable).append(".LIST_ID EQ CuLid');\n");
		// Check for same table row counts.
		code.append("IF TableRowCount(ExA) NE TableRowCount(CuA) THEN DO;\n");
		code.append("TreatmentExists = false;\n");
		code.append("END; ELSE DO;\n");
		// Same records, compare them
		code.append("LV = TableRowCount(TableInnerJoin(ExA, CuA, 'ExA.ORDER; CuA.ORDER', 'ExA.ORDER EQ CuA.ORDER AND ExA.LIST_VALUE NE CuA.LIST_VALUE'));\n");
		code.append("IF LV GT 0 THEN TreatmentExists = false;\n");
		code.append("END;\n");
		// Loop round the lists.
		code.append("END;\n");
		// End of the list comparison.
		code.append("END;\n");
		// Ends the walk over earlier treatments with the same GUID.
		code.append("END;\n");
		// The flag is written on the current row, so a non-duplicate gets an explicit false.
		code.append("TableRowColumnSet(").append(treatmentsVariable).append(", 'DUPLICATE', TreatmentExists);\n");
		code.append("END;\n");
		code.append("PRINT('TRACE', ' MARKED AS DUPLICATES ');\n");
		code.append("PRINT('TRACE', TOSTRING(").append(treatmentsVariable).append("));\n");
		// Collect the flagged ids first, so deleting rows does not disturb the walk that set the
		// flags.
		code.append("DeleteTreatments = TableSelect(").append(treatmentsVariable).append(", 'TREATMENT_ID', '").append(treatmentsVariable).append(".DUPLICATE EQ true');\n");
		// Walk through all treatments that have been flagged as duplicates and
		// delete them from the correct tables.
		code.append("DO WHILE (TableRowNext(DeleteTreatments));\n");
		code.append("TreatmentId = TableRowColumnGet(DeleteTreatments, 'TREATMENT_ID');\n");
		// Remove the custom rows before the treatment row, both matched by the same TreatmentId.
		code.append("TableDelete(").append(customVariable).append(", '").append(customVariable).append(".XREF_TREATMENT_ID EQ TreatmentId');\n");
		code.append("TableDelete(").append(treatmentsVariable).append(", '").append(treatmentsVariable).append(".TREATMENT_ID EQ TreatmentId');\n");
		// Loop through duplicates
		code.append("END;\n");
		// Finally remove the flag column.
		code.append("TableColumnDelete(").append(treatmentsVariable).append(", 'DUPLICATE');\n");
		// Remove duplicates only if there was more than one treatment.
		code.append("END;\n");
		code.append("PRINT('TRACE', 'Finished removing duplicate treatments.');\n");
		// The generated code declares only local variables, so there are no process variables to
		// return.
		return Collections.emptyList();
	}
}
