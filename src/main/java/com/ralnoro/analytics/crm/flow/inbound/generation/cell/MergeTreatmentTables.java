/*
 * Builds a configured merge of one treatment table set into another, then fills the
 * ci_merge_treatments template with it. Calls follow a set order: from(source), an optional
 * into(target) that otherwise stays TREATMENTS, then usingPriority with a non-zero value, then
 * createCode. createCode merges the fixed column-name map with the source and target table
 * variables, the priority and a log level into one property map. It appends the template output
 * and declares no variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeTreatmentTables implements CodeGenerator {

    /**
     * System property read on every createCode call; when it is unset, the template gets DEBUG.
     */
    private static final String SAS_CI_RDM_MERGE_LOGGING_LEVEL = "sas.ci.rdm.merge.logging.level";

    /**
     * Zero means no priority was set, and createCode rejects that state.
     */
    private int priority;

    private TreatmentMergeAction intoTable;

    private TreatmentMergeAction fromTable;

    /**
     * Private so instances only come from from(). The target is preset here so that into() is
     * optional.
     */
    private MergeTreatmentTables(TreatmentMergeAction fromTable) {
        this.intoTable = TreatmentMergeAction.TREATMENTS;
        this.fromTable = fromTable;
    }

    public static MergeTreatmentTables from(TreatmentMergeAction fromTable) {
        return new MergeTreatmentTables(fromTable);
    }

    /**
     * Mutates and returns the same instance for chaining. Passing null makes createCode throw
     * later.
     */
    public MergeTreatmentTables into(TreatmentMergeAction intoTable) {
        this.intoTable = intoTable;
        return this;
    }

    /**
     * Any non-zero value, including a negative one, passes the readiness check in createCode.
     */
    public MergeTreatmentTables usingPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        // Throws IllegalArgumentException rather than ApplicationException when usingPriority was
        // never called or into(null) was used. A null source is not checked and fails when its
        // fields are read below.
        if (priority == 0 || intoTable == null) {
            throw new IllegalArgumentException("Not ready to create code for merging treatment tables.");
        }

        Map<String, Object> properties = new HashMap<String, Object>();
        // The shared constant is copied into a fresh map, so per-call entries never touch the
        // unmodifiable static map.
        properties.putAll(TREATMENT_PROPERTIES);

        properties.put("from_treatments", fromTable.treatmentsVariable);
        properties.put("from_custom", fromTable.customVariable);
        properties.put("from_custom_list", fromTable.listVariable);

        properties.put("into_treatments", intoTable.treatmentsVariable);
        properties.put("into_custom", intoTable.customVariable);
        properties.put("into_custom_list", intoTable.listVariable);

        // Passed as text; usingPriority(3) puts "3" into the template.
        properties.put("priority", String.valueOf(priority));

        String logLevel = System.getProperty(SAS_CI_RDM_MERGE_LOGGING_LEVEL, "DEBUG");
        properties.put("log_level", logLevel);

        String generatedCode = TemplateLoader.createCode("ci_merge_treatments", properties);
        code.append(generatedCode);

        // The merge declares no new process variables; the empty list is immutable.
        return Collections.emptyList();
    }

    /**
     * Filled by the static initializer at class load, before any createCode call can use it.
     */
    private static final Map<String, Object> TREATMENT_PROPERTIES;

    static {
        Map<String, Object> properties = new HashMap<String, Object>();

        // Each entry maps a template placeholder key to a column name; for example, the key
        // treatment_id resolves to the column TREATMENT_ID.
        properties.put("treatment_id", "TREATMENT_ID");
        properties.put("treatment_xref_id", "XREF_TREATMENT_ID");
        properties.put("treatment_name", "TREATMENT_NAME");
        properties.put("treatment_guid", "TREATMENT_GUID");
        properties.put("treatment_column", "TREATMENT_COLUMN");
        properties.put("treatment_code", "TREATMENT_CODE");
        properties.put("treatment_url", "TREATMENT_REF_URL");
        properties.put("treatment_text", "TREATMENT_REF_TEXT");
        properties.put("treatment_desc", "TREATMENT_DESC");
        properties.put("treatment_sk", "TREATMENT_SK");
        properties.put("treatment_tracking_code", "TREATMENT_TRACKING_CODE");
        properties.put("treatment_cell_package_sk", "TREATMENT_CONTRIB_CELL_PACKAGE_SK");
        properties.put("treatment_folder", "TREATMENT_FOLDER");
        properties.put("treatment_parent_folder", "TREATMENT_PARENT_FOLDER");
        properties.put("treatment_count", "COUNT");
        properties.put("treatment_prep_date", "PROCESSED_DTTM");
        properties.put("treatment_start_date", "TREATMENT_START_DTTM");
        properties.put("treatment_end_date", "TREATMENT_END_DTTM");
        properties.put("treatment_target_start_date", "TREATMENT_TARGET_START_DTTM");
        properties.put("treatment_target_end_date", "TREATMENT_TARGET_END_DTTM");
        // Keys starting with custom_ name columns of the custom UDF and UDF list tables rather
        // than the main treatment table.
        properties.put("custom_name", "NAME");
        properties.put("custom_type", "TYPE");
        properties.put("custom_tag", "TAG");
        properties.put("custom_var_id", "VAR_ID");
        properties.put("custom_column_name", "COLUMN_NAME");
        properties.put("custom_dynamic_flag", "DYNAMIC_FLAG");
        properties.put("custom_required_flag", "REQUIRED_FLAG");
        properties.put("custom_num_value", "NUM_VALUE");
        properties.put("custom_string_value", "STRING_VALUE");
        properties.put("custom_date_value", "DATE_VALUE");
        properties.put("custom_boolean_value", "BOOLEAN_VALUE");
        properties.put("custom_xref_list_id", "XREF_LIST_ID");
        properties.put("custom_link_value", "LINK_VALUE");
        properties.put("custom_list_id", "LIST_ID");
        properties.put("custom_order", "ORDER");
        properties.put("custom_display_value", "DISPLAY_VALUE");
        properties.put("custom_list_value", "LIST_VALUE");

        TREATMENT_PROPERTIES = Collections.unmodifiableMap(properties);
    }
}
