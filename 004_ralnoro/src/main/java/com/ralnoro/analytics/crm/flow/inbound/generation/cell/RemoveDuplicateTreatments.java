package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class generates the code which removes duplicate treatments from the treatment tables,
 * either the default treatment tables or the supplied ones.
 * 
 * all methods return an empty list of process variables.
 */
public class RemoveDuplicateTreatments implements CodeGenerator{

    /**
     * These keys must match the parameter names the dedupe template reads.
     */
    private static final String LIST_VARIABLE_PARAM = "listVariable";
    private static final String CUSTOM_VARIABLE_PARAM = "customVariable";
    private static final String TREATMENTS_VARIABLE_PARAM = "treatmentsVariable";
    private static final String DEDUPE_CODE = "dedupe";
    private final String treatmentsVariable;
    private final String customVariable;
    private final String listVariable;
    /**
     * Constructs an instance using the _TREATMENTS, _TREATMENTS_CUSTOM_UDFS 
     * and _TREATMENTS_CUSTOM_UDF_LISTS process variable names.
     */
    public RemoveDuplicateTreatments(){
        // Defaults to the standard treatment table process variables.
        this.treatmentsVariable = "_TREATMENTS";
        this.customVariable = "_TREATMENTS_CUSTOM_UDFS";
        this.listVariable = "_TREATMENTS_CUSTOM_UDF_LISTS";
    }
    
    /**
     * Constructs an instance using the supplied treatments [treatments_custom][treatments_custom_list]
     * process variables.
     * @param treatmentsVariable -- name of treatments treatment table process variable name
     * @param customVariable -- name of the custom udf table process variable name
     * @param listVariable -- name of the custom udf list table process variable name.
     */
    public RemoveDuplicateTreatments(String treatmentsVariable,String customVariable,String listVariable){
        // The names are not checked. They go into the template as given.
        this.treatmentsVariable = treatmentsVariable;
        this.customVariable = customVariable;
        this.listVariable = listVariable;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator#createCode(java.lang.StringBuilder)
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        Map<String,Object> properties = new HashMap<>();
        properties.put(TREATMENTS_VARIABLE_PARAM, treatmentsVariable);
        properties.put(CUSTOM_VARIABLE_PARAM, customVariable);
        properties.put(LIST_VARIABLE_PARAM, listVariable);
        code.append(TemplateLoader.createCode(DEDUPE_CODE,properties));
        // Collections.emptyList is immutable, so callers cannot add to the result.
        return Collections.emptyList();
    }
}
