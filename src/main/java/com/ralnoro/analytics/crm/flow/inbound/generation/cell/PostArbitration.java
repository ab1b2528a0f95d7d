/*
 * Fills the post_arbitration template with three treatment table names, the fixed order list
 * variable and a flag saying whether the table is already sorted. It appends the result to the
 * caller's code. One constructor targets the global arbitrated tables; the other targets tables
 * the caller names, as MaximumTreatments does.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <PRE>
 * This class is responsible for generating any code that should be run after arbitration.
 * </PRE>
 */
public class PostArbitration implements CodeGenerator {

    /**
     * Template parameter keys; their spelling must match the placeholders in the post_arbitration
     * template.
     */
    private static final String LIST_VARIABLE_PARAM = "listVariable";

    private static final String CUSTOM_VARIABLE_PARAM = "customVariable";

    private static final String TREATMENTS_VARIABLE_PARAM = "treatmentsVariable";

    private static final String TREATMENTS_LIST_PARAM = "treatmentsList";

    private static final String TREATMENT_TABLE_SORTED = "treatment_table_sorted";

    private final String treatmentTable;

    private final String treatmentCustomTable;

    private final String treatmentCustomListTable;

    /**
     * Holds the inverse of the constructor argument.
     */
    private final boolean treatmentTableSorted;

    /*
     * Acts on the global ARBITRATED treatment tables
     */
    public PostArbitration(boolean sortTreatmentTable) {
        // The flag is inverted. Passing true, asking for a sort, stores false, meaning the table
        // is not yet sorted.
        this.treatmentTableSorted = !sortTreatmentTable;
        this.treatmentTable = "_ARBITRATED_TREATMENTS";
        this.treatmentCustomTable = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS";
        this.treatmentCustomListTable = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS";
    }

    /*
     * Acts on the given treatment tables
     */
    public PostArbitration(boolean sortTreatmentTable, String treatmentTable, String treatmentCustomTable,
            String treatmentCustomListTable) {
        // Same inversion here. MaximumTreatments passes false, so the template receives true and
        // treats the table as already sorted.
        this.treatmentTableSorted = !sortTreatmentTable;
        this.treatmentTable = treatmentTable;
        this.treatmentCustomTable = treatmentCustomTable;
        this.treatmentCustomListTable = treatmentCustomListTable;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Always _TREATMENTS_ORDER, the same variable MaximumTreatments refreshes after trimming,
        // whichever tables were chosen.
        params.put(TREATMENTS_LIST_PARAM, "_TREATMENTS_ORDER");
        params.put(TREATMENTS_VARIABLE_PARAM, treatmentTable);
        params.put(CUSTOM_VARIABLE_PARAM, treatmentCustomTable);
        params.put(LIST_VARIABLE_PARAM, treatmentCustomListTable);
        params.put(TREATMENT_TABLE_SORTED, treatmentTableSorted); // used to conditionally sort the resulting treatment table
        code.append(TemplateLoader.createCode("post_arbitration", params));

        // No process variables are declared by this step; the empty list is immutable.
        return Collections.emptyList();
    }
}
