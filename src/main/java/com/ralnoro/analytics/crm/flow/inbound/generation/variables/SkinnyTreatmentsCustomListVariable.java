package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the skinny treatment CUSTOM UDF LISTS data grid.
 *
 */
public class SkinnyTreatmentsCustomListVariable extends ProcessVariable {
    
    /**
     * Built eagerly when the class is initialized, so the name and description are looked up once
     * and every caller shares this one object.
     */
    private final static SkinnyTreatmentsCustomListVariable instance= new SkinnyTreatmentsCustomListVariable();
    
    private SkinnyTreatmentsCustomListVariable() {
        // private for singleton pattern
        super("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY", 
              FlowResources.getResource("SkinnyTreatmentsCustomListVariable.Name.txt"),
              FlowResources.getResource("SkinnyTreatmentsCustomListVariable.Description.txt"),
              10);
    }
    
    /**
     * @return the instance of this variable
     */
    public static ProcessVariable instance() {
        // Always returns the same object; no new variable is ever created.
        return instance;
    }

}
