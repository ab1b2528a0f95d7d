package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <PRE>
 * This is used to hold any code that is needed for dynamic reporting.
 *
 * This class is responsible for creating the code that will generate the array of treatment UDF XRef ID arrays for each
 * data type (_REPLY_TREAT_CHAR_UDF_ARRAY , _REPLY_TREAT_NUMERIC_UDF_ARRAY , _REPLY_TREAT_DATE_UDF_ARRAY)
 * </PRE>
 * 
 */
public class DynamicReportingCellCode implements CodeGenerator {
    /**
     * The separator comes from this system property and defaults to "|".
     */
    private final static String rtdmSysProp = "com.ralnoro.analytics.crm.rtdm.delimiter";
    private final static String defaultSep = "|";

    public static String getRuntimeUdfSeparator() {
        return System.getProperty(rtdmSysProp, defaultSep);
    }

    /**
     * Read once per instance, so a later change to the property only affects new instances.
     */
    private final String _treatmentSeparator = getRuntimeUdfSeparator();

    /**
     * <pre>
     * Creates the reply time udf xref id arrays.
     * </pre>
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) {
        Map<String, Object> properties = new HashMap<String, Object>();

        // These keys must match the placeholders in the ci_dt_udf_arrays template.
        properties.put("treatmentSep", _treatmentSeparator);

        // arrays used to store the 'dynamic reporting' udf xref id delimited field
        properties.put("char_udf_array", "_REPLY_TREAT_CHAR_UDF_ARRAY");
        properties.put("num_udf_array", "_REPLY_TREAT_NUMERIC_UDF_ARRAY");
        properties.put("date_udf_array", "_REPLY_TREAT_DATE_UDF_ARRAY");

        // sources of treatment data and udf data
        properties.put("treatmentTable", "TREATMENTS_TABLE"); // final treatment table
        // extensions of 'treatmentTable'
        properties.put("treatmentUdfTable", "TREATMENTS_CUSTOM_TABLE");
        properties.put("treatmentUdfListTable", "TREATMENTS_CUSTOM_LIST_TABLE");

        // insert the snippet
        code.append(TemplateLoader.createCode("ci_dt_udf_arrays", properties));

        // Names must match the array names put in the properties above, or the declared variables
        // won't be the ones the template fills.
        return Arrays.asList(new ProcessVariable("_REPLY_TREAT_CHAR_UDF_ARRAY", "Treatment Char UDF list (array)", 6),
                new ProcessVariable("_REPLY_TREAT_NUMERIC_UDF_ARRAY", "Treatment Numeric UDF list (array)", 6),
                new ProcessVariable("_REPLY_TREAT_DATE_UDF_ARRAY", "Treatment Date UDF list (array)", 6));
    }
}
