/*
 * Renders the ci_dt_udf_arrays template into the generated code and declares the three treatment
 * UDF array variables that the code uses. A placeholder map supplies names to TemplateLoader, and
 * the returned list tells the caller which process variables the appended text relies on.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicReportingCellCode implements CodeGenerator {      

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {

      Map<String, Object> properties = new HashMap<String, Object>();
      // Each value is the text put in for its key. The three array values must stay equal to the
      // variable names returned below, or the template output and the declared variables no longer
      // match.
      properties.put("treatmentSep", "_SAS_CCS_VALUE_SEPARATOR");
      properties.put("char_udf_array", "_REPLY_TREAT_CHAR_UDF_ARRAY");
      properties.put("num_udf_array", "_REPLY_TREAT_NUMERIC_UDF_ARRAY");
      properties.put("date_udf_array", "_REPLY_TREAT_DATE_UDF_ARRAY");

      // The table values reuse the event parameter names TREATMENTS_TABLE, TREATMENTS_CUSTOM_TABLE
      // and TREATMENTS_CUSTOM_LIST_TABLE, the same names ApplyContactRules maps onto.
      properties.put("treatmentTable", "TREATMENTS_TABLE");
      properties.put("treatmentUdfTable", "TREATMENTS_CUSTOM_TABLE");
      properties.put("treatmentUdfListTable", "TREATMENTS_CUSTOM_LIST_TABLE");

      code.append(TemplateLoader.createCode("ci_dt_udf_arrays", properties));
	    
	    // All three variables share type code 6. Arrays.asList gives a fixed-size list, so callers
	    // cannot add to it.
	    return Arrays.asList(
	        new ProcessVariable(
	            "_REPLY_TREAT_CHAR_UDF_ARRAY",
	            FlowResources.getResource("TreatmentCharacterUDFArray.Name.txt"),
	            FlowResources.getResource("TreatmentCharacterUDFArray.Description.txt"),
	            6),
	        new ProcessVariable(
	            "_REPLY_TREAT_NUMERIC_UDF_ARRAY",
	            FlowResources.getResource("TreatmentNumericUDFArray.Name.txt"),
	            FlowResources.getResource("TreatmentNumericUDFArray.Description.txt"),
	            6),
	        new ProcessVariable(
	            "_REPLY_TREAT_DATE_UDF_ARRAY",
	            FlowResources.getResource("TreatmentDateUDFArray.Name.txt"),
	            FlowResources.getResource("TreatmentDateUDFArray.Description.txt"),
	            6));
	}
}
