package com.ralnoro.analytics.crm.flow.inbound.generation.templates;

import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A holder of code-generation templates for the use of DTs in CJ flows.
 * 
 *
 */
public class DTUpdateSkinny {

    public static final String SKINNY_TMT = "SKINNY_TREATMENT_TABLE";
    public static final String SKINNY_UDF = "SKINNY_TREATMENT_CUSTOM_TABLE";
    public static final String SKINNY_LIST = "SKINNY_TREATMENT_CUSTOM_LIST_TABLE";

    /*
     * Generates code that creates and populates skinny tables 
     * which snapshot the dynamic treatments
     */
    public static String generateCodeNodeExpression() {
        // collect the treatment columns referenced by the DT update package
        Map<String, Object> ds2Name = new HashMap<String, Object>();
        // This DS2 is rendered only so its text can be scanned for referenced columns. The package
        // name inside it is a fixed placeholder.
        ds2Name.put("package_name", "TempDTDS2Process");
        String ds2code = TemplateLoader.createCode("ci_dt_update_ds2", ds2Name);
        // Because all three lists come from the rendered update code, the skinny tables hold
        // exactly the columns that update code references.
        List<String> treatmentCols = TreatmentTableVariable.getReferencedColumns(ds2code);
        List<String> customCols = TreatmentCustomTableVariables.getReferencedColumns(ds2code);
        List<String> customListCols = TreatmentCustomTableVariables.getReferencedListColumns(ds2code);

        // Assemble the skinny DS2 
        Map<String, Object> properties = new HashMap<String, Object>();
        // The class itself is passed so the template can call its static helpers.
        properties.put("StringUtils", StringUtils.class);
        properties.put("skinny_treatments", SKINNY_TMT);
        properties.put("treatment_cols", treatmentCols);
        properties.put("skinny_udfs", SKINNY_UDF);
        properties.put("udf_cols", customCols);
        properties.put("skinny_list", SKINNY_LIST);
        properties.put("list_cols", customListCols);
        properties.put("dynamic_only", true);
        return TemplateLoader.createCode("reduce_treatment_tables", properties);
    }

}
