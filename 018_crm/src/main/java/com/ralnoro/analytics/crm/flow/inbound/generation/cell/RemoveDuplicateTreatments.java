/*
 * Generates a script block that flags duplicate rows in the treatments table, then deletes them
 * along with their custom-field rows. Each row is checked against a window of leading rows that
 * grows by one on every pass. A row with the same GUID counts as a duplicate in two cases: when
 * the current row has no custom values, or when both rows carry the same custom field names with
 * equal numeric, string, date, boolean and link values and equal multiselect list items. Matches
 * are marked in a temporary DUPLICATE column, and the marked rows are removed once the walk ends.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Collections;
import java.util.List;

public class RemoveDuplicateTreatments implements CodeGenerator {
    /**
     * Names of the script table variables for treatments, their custom values and multiselect list
     * items. Each name is spliced in as a call argument and also as the qualifier inside
     * where-clause strings such as '_TREATMENTS.DUPLICATE EQ true'.
     */
    private final String treatmentsVariable;
    private final String customVariable;
    private final String listVariable;

    public RemoveDuplicateTreatments() {
        this.treatmentsVariable = "_TREATMENTS";
        this.customVariable = "_TREATMENTS_CUSTOM_UDFS";
        this.listVariable = "_TREATMENTS_CUSTOM_UDF_LISTS";
    }

    /**
     * No name is checked, so a null argument is spliced into the script as the text null.
     */
    public RemoveDuplicateTreatments(String treatmentsVariable,
                                     String customVariable,
                                     String listVariable) {
        this.treatmentsVariable = treatmentsVariable;
        this.customVariable = customVariable;
        this.listVariable = listVariable;
    }

    /**
     * Appends one DO ... END block. It returns an empty list because the block only reads and
     * trims tables that already exist.
     */
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        /* Add a DUPLICATE flag column and walk every treatment */
        code.append("DO;\n");
        code.append("TableRowFirst(" + treatmentsVariable + ");\n");
        code.append("Table PreviousTreatments; Table ExistingTreatments; Table Cu; Table Ex; Table DuplicatesJoin; Table DeleteTreatments;\n");
        // TreatmentPass sizes the comparison window. TableSelectTopN takes 1 row on the first pass
        // and 3 rows on the third.
        code.append("Boolean TreatmentExists; Int TreatmentId; Int ExistingTreatmentId; String G; Int TreatmentPass; TreatmentPass = 1;\n");
        code.append("Int N; Int S; Int D; Int B; Int L; Int DV; Int LV;\n");
        code.append("Table ExA; Table CuA; Table A; Int R; Int V; String ExLid; String CuLid; Table J;\n");
        // The flag is needed only until deletion and is dropped at the end, so the table leaves
        // with its original columns.
        code.append("TableColumnsAdd(" + treatmentsVariable + ", {{ 'DUPLICATE', 'BOOLEAN'}});\n");
        code.append("DO WHILE (TableRowNext(" + treatmentsVariable + "));\n");
        code.append("TreatmentExists = false;\n");
        code.append("TreatmentId = TableRowColumnGet(" + treatmentsVariable +", 'TREATMENT_ID');\n");
        code.append("G = TableRowColumnGet(" + treatmentsVariable +", 'TREATMENT_GUID');\n");

        /* Get the treatments we want to compare */
        code.append("PreviousTreatments = TableSelectTopN(" + treatmentsVariable + ", TreatmentPass);\n");
        // Incremented straight after use, so the next pass's window is one row larger.
        code.append("TreatmentPass = TreatmentPass + 1;\n");
        // Only window rows sharing the current GUID are candidates. With none, the flag stays
        // false.
        code.append("ExistingTreatments = TableSelect(PreviousTreatments, '*', 'PreviousTreatments.TREATMENT_GUID EQ G');\n");
        code.append("Cu = TableSelect(" +customVariable+", '*', '" + customVariable + ".XREF_TREATMENT_ID EQ TreatmentId');\n");

        /* Without custom values, a treatment with an already seen GUID is a duplicate */
        code.append("IF TableRowCount(Cu) EQ 0 AND TableRowCount(ExistingTreatments) GT 0 THEN TreatmentExists = true;\n");
        // Stops at the first candidate that matches. It does not run at all when the shortcut
        // above already set the flag.
        code.append("DO WHILE (TableRowNext(ExistingTreatments) AND NOT TreatmentExists);\n");
        code.append("ExistingTreatmentId = TableRowColumnGet(ExistingTreatments, 'TREATMENT_ID');\n");
        code.append("Ex = TableSelect(" +customVariable+", '*', '" + customVariable + ".XREF_TREATMENT_ID EQ ExistingTreatmentId');\n");

        /* Check the duplicate count for each column value type */
        code.append("N = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.NUM_VALUE NE Cu.NUM_VALUE'));\n");
        code.append("S = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.STRING_VALUE NE Cu.STRING_VALUE'));\n");
        code.append("D = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.DATE_VALUE NE Cu.DATE_VALUE'));\n");
        code.append("B = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.BOOLEAN_VALUE NE Cu.BOOLEAN_VALUE'));\n");
        code.append("L = TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME AND Ex.LINK_VALUE NE Cu.LINK_VALUE'));\n");
        // Overwrites the flag instead of combining it, so each candidate is judged alone and a
        // rejection of an earlier candidate does not carry over.
        code.append("TreatmentExists = (N + S + D + B + L) EQ 0;\n");
        // The joins only compare names present on both sides, so both treatments must also carry
        // the same set of custom field names.
        code.append("IF TableRowCount(Ex) NE TableRowCount(Cu) THEN TreatmentExists = false;\n");
        // Example: Ex names {A, B} and Cu names {A, C} pass the row-count check (2 = 2), but the
        // name join gives 1, not 2, so the candidate is rejected.
        code.append("IF TableRowCount(TableInnerJoin(Ex, Cu, 'Ex.XREF_TREATMENT_ID', 'Ex.NAME EQ Cu.NAME')) NE TableRowCount(Cu) THEN TreatmentExists = false;\n");

        /* If the name/type/value of the custom values are the same
         *  then we need to check the name/index/list combination for
         *  multiselect lists
         */
        code.append("IF TreatmentExists THEN DO;\n");
        // Only fields with a list id on both sides are compared; rows whose list id is '.' on
        // either side are left out.
        code.append("A = TableInnerJoin(Ex, Cu, 'Ex.NAME; Ex.XREF_LIST_ID; Cu.XREF_LIST_ID', 'Ex.NAME EQ Cu.NAME AND Ex.XREF_LIST_ID NE . AND Cu.XREF_LIST_ID NE .');\n");
        // Inside this loop the flag can only be cleared, so one differing list pair is enough to
        // reject the candidate.
        code.append("DO WHILE (TableRowNext(A));\n");
        code.append("ExLid = TableRowColumnGet(A, 'Ex.XREF_LIST_ID');\n");
        code.append("CuLid = TableRowColumnGet(A, 'Cu.XREF_LIST_ID');\n");
        code.append("ExA = TableSelect(" +listVariable+", '*', '" + listVariable + ".LIST_ID EQ ExLid');\n");
        code.append("CuA = TableSelect(" +listVariable+", '*', '" + listVariable + ".LIST_ID EQ CuLid');\n");

        /* List lengths differ - not a duplicate */
        code.append("IF TableRowCount(ExA) NE TableRowCount(CuA) THEN DO;\n");
        code.append("TreatmentExists = false;\n");
        code.append("END; ELSE DO;\n");

        /* Look for values in the lists that are different between the two lists */
        code.append("LV = TableRowCount(TableInnerJoin(ExA, CuA, 'ExA.ORDER; CuA.ORDER', 'ExA.ORDER EQ CuA.ORDER AND ExA.LIST_VALUE NE CuA.LIST_VALUE'));\n");
        code.append("IF LV GT 0 THEN TreatmentExists = false;\n");
        code.append("END;\n");
        code.append("END;\n");
        code.append("END;\n");
        code.append("END;\n");
        // Written for every row, so a row that had no candidates, or whose candidates were all
        // rejected, gets false.
        code.append("TableRowColumnSet(" + treatmentsVariable + ", 'DUPLICATE', TreatmentExists);\n");
        code.append("END;\n");

        code.append("PRINT('TRACE', ' MARKED AS DUPLICATES ');\n");
        code.append("PRINT('TRACE', TOSTRING(" + treatmentsVariable + "));\n");
        // Deletion starts only after every row is flagged, so the row walk and every top-N window
        // see the full table.
        code.append("DeleteTreatments = TableSelect(" + treatmentsVariable + ", 'TREATMENT_ID', '" + treatmentsVariable + ".DUPLICATE EQ true');\n");
        code.append("DO WHILE (TableRowNext(DeleteTreatments));\n");
        code.append("TreatmentId = TableRowColumnGet(DeleteTreatments, 'TREATMENT_ID');\n");
        // Custom rows are removed by treatment id together with the treatment. Every row sharing a
        // flagged TREATMENT_ID goes, which leaves no custom values behind.
        code.append("TableDelete(" + customVariable + ", '" + customVariable + ".XREF_TREATMENT_ID EQ TreatmentId');\n");
        code.append("TableDelete(" + treatmentsVariable +", '" + treatmentsVariable+ ".TREATMENT_ID EQ TreatmentId');\n");
        code.append("END;\n");
        code.append("TableColumnDelete(" + treatmentsVariable + ", 'DUPLICATE');\n");
        code.append("END;\n");
        return Collections.emptyList();
    }
}
