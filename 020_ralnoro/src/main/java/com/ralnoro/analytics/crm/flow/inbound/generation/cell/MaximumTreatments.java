/*
 * Emits code that keeps the treatment table under the pre-maximum variable, then limits
 * _TREATMENTS according to maximumRows, then appends post-arbitration code for the same three
 * tables. A positive limit deletes rows from the bottom, zero clears all three tables, and a
 * negative value emits no trimming at all.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Arrays;
import java.util.List;

public class MaximumTreatments implements CodeGenerator {

    public static final String PRE_MAXIMUM_TREATMENTS_VARIABLE = "_PRE_MAXIMUM_TREATMENTS";

    private final int maximumRows;

    public MaximumTreatments(int maximumRows) {
        this.maximumRows = maximumRows;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) {
        // This assignment is written before any deletion statement, so in the generated code it
        // precedes the trimming.
        code.append(MaximumTreatments.PRE_MAXIMUM_TREATMENTS_VARIABLE).append(" = ").append("_TREATMENTS")
                .append(";\n");

        // Passing false makes PostArbitration treat the table as already sorted. Its createCode is
        // called only after the trimming code, so its output comes last.
        PostArbitration post = new PostArbitration(false, "_TREATMENTS",
                "_TREATMENTS_CUSTOM_UDFS", "_TREATMENTS_CUSTOM_UDF_LISTS");

        if (maximumRows > 0) {
            code.append("DO;\n");
            // subset treatment list
            code.append("int rowsToDelete; rowsToDelete = TableRowCount(")
                    .append("_TREATMENTS")
                    .append(") - ")
                    .append(maximumRows)
                    .append(";\n");
            code.append("IF rowsToDelete GT 0 THEN DO;\n");
            code.append("TableDeleteBottomN(").append("_TREATMENTS").append(", rowsToDelete);\n");
            // The order list is rebuilt from the TREATMENT_ID column only when rows were actually
            // deleted.
            code.append("_TREATMENTS_ORDER")
                    .append(" = TableColumnDataGet(")
                    .append("_TREATMENTS")
                    .append(", 'TREATMENT_ID');\n");
            code.append("END;\n");
            code.append("END;\n");
        } else if (maximumRows == 0) {
            code.append("/* Do not return any treatment data */\n");
            // The '*' argument is emitted for each of the treatment, custom UDF and UDF list
            // tables.
            code.append("TableDelete(").append("_TREATMENTS").append(", '*');\n");
            code.append("TableDelete(").append("_TREATMENTS_CUSTOM_UDFS").append(", '*');\n");
            code.append("TableDelete(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(", '*');\n");
        }
        post.createCode(code);

        ProcessVariable preMaximumTreatments = new ProcessVariable(PRE_MAXIMUM_TREATMENTS_VARIABLE, "Treatments before maximum call",
                10);
        return Arrays.asList(preMaximumTreatments, ProcessArbitration.getTreatmentOrderVariable());
    }

}
