/*
 * Renders the post_arbitration template through TemplateLoader and appends the result to the
 * caller's builder. It adds no process variables. The constructors set which treatment table names
 * the template receives: either the three defaults or names the caller supplies. createCode puts
 * those names, a sort flag, two column-name lists and the StringUtils class into one property map
 * and passes that map to the template.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Generates the code that runs after arbitration, from the post arbitration template.
 */
public class PostArbitration implements CodeGenerator {
	/**
	 * These strings are the property-map keys handed to TemplateLoader, so each one must match the
	 * name the template uses to read its input.
	 */
	private static final String LIST_VARIABLE_PARAM = "listVariable";
	private static final String CUSTOM_VARIABLE_PARAM = "customVariable";
	private static final String TREATMENTS_VARIABLE_PARAM = "treatmentsVariable";
	private static final String TREATMENTS_LIST_PARAM = "treatmentsList";
	private static final String POST_ARBITRATION_CODE = "post_arbitration";
	private static final String TREATMENT_TABLE_SORTED = "treatment_table_sorted";
	private static final String TREATMENT_COL_LIST = "treatment_col_list";
	private static final String CUSTOM_COL_LIST = "custom_col_list";
	
	private final String treatmentTable;
	private final String treatmentCustomTable;
	private final String treatmentCustomListTable;
	
	/**
	 * Holds the negation of the constructor flag: passing true for sortTreatmentTable stores false
	 * here, and this stored value is what the template receives under treatment_table_sorted.
	 */
	private final boolean treatmentTableSorted;
	
	/**
	 * Behaves like the four-argument constructor called with the default table names below.
	 */
	public PostArbitration(boolean sortTreatmentTable) {
		this.treatmentTableSorted = !sortTreatmentTable;
		this.treatmentTable = "_TREATMENTS";
		this.treatmentCustomTable = "_TREATMENTS_CUSTOM_UDFS";
		this.treatmentCustomListTable = "_TREATMENTS_CUSTOM_UDF_LISTS";
	}
	
	public PostArbitration(boolean sortTreatmentTable, String treatmentTable, String treatmentCustomTable, String treatmentCustomListTable) {
		this.treatmentTableSorted = !sortTreatmentTable;
		this.treatmentTable = treatmentTable;
		this.treatmentCustomTable = treatmentCustomTable;
		this.treatmentCustomListTable = treatmentCustomListTable;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {
		// Both column lists are rebuilt on every call and reach the template in this exact order,
		// under treatment_col_list and custom_col_list.
		List<String> treatmentCols = new ArrayList<String>();
		treatmentCols.add("TREATMENT_ID");
		treatmentCols.add("TREATMENT_NAME");
		treatmentCols.add("TREATMENT_GUID");
		treatmentCols.add("TREATMENT_COLUMN");
		treatmentCols.add("TREATMENT_CODE");
		treatmentCols.add("TREATMENT_REF_URL");
		treatmentCols.add("TREATMENT_REF_TEXT");
		treatmentCols.add("TREATMENT_DESC");
		treatmentCols.add("TREATMENT_SK");
		treatmentCols.add("TREATMENT_TRACKING_CODE");
		treatmentCols.add("TREATMENT_CONTRIB_CELL_PACKAGE_SK");
		treatmentCols.add("TREATMENT_FOLDER");
		treatmentCols.add("TREATMENT_PARENT_FOLDER");
		treatmentCols.add("COUNT");
		treatmentCols.add("PROCESSED_DTTM");
		treatmentCols.add("TREATMENT_START_DTTM");
		treatmentCols.add("TREATMENT_END_DTTM");
		treatmentCols.add("TREATMENT_TARGET_START_DTTM");
		treatmentCols.add("TREATMENT_TARGET_END_DTTM");
		treatmentCols.add("TREATMENT_STAGED");
		treatmentCols.add("TREATMENT_SCORE");
		treatmentCols.add("TREATMENT_RANDOM_SCORE_FLG");
		
		List<String> customDetailCols = new ArrayList<String>();
		customDetailCols.add("XREF_TREATMENT_ID");
		customDetailCols.add("NAME");
		customDetailCols.add("TYPE");
		customDetailCols.add("TAG");
		customDetailCols.add("VAR_ID");
		customDetailCols.add("COLUMN_NAME");
		customDetailCols.add("DYNAMIC_FLAG");
		customDetailCols.add("REQUIRED_FLAG");
		customDetailCols.add("NUM_VALUE");
		customDetailCols.add("STRING_VALUE");
		customDetailCols.add("DATE_VALUE");
		customDetailCols.add("BOOLEAN_VALUE");
		customDetailCols.add("XREF_LIST_ID");
		customDetailCols.add("LINK_VALUE");
		
		Map<String, Object> properties = new HashMap<String, Object>();
		// The treatment order name is always _TREATMENTS_ORDER, whichever constructor ran; only
		// the other three table names vary.
		properties.put(TREATMENTS_LIST_PARAM, "_TREATMENTS_ORDER");
		properties.put(TREATMENTS_VARIABLE_PARAM, treatmentTable);
		properties.put(CUSTOM_VARIABLE_PARAM, treatmentCustomTable);
		properties.put(LIST_VARIABLE_PARAM, treatmentCustomListTable);
		properties.put(TREATMENT_TABLE_SORTED, treatmentTableSorted);
		properties.put(TREATMENT_COL_LIST, treatmentCols);
		properties.put(CUSTOM_COL_LIST, customDetailCols);
		// Passes the StringUtils Class object rather than an instance.
		properties.put("StringUtils", StringUtils.class);
		code.append(TemplateLoader.createCode(POST_ARBITRATION_CODE, properties));
		// Returns an immutable empty list, so callers get no process variables from this generator
		// and cannot add to the result.
		return Collections.emptyList();
	}
}
