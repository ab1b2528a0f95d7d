package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the skinny treatment custom data grid.
 *
 */
public class SkinnyTreatmentsCustomVariable extends ProcessVariable {

    /**
     * Built eagerly when the class is initialized, so both resource lookups run a single time and
     * every caller shares this one object.
     */
    private final static SkinnyTreatmentsCustomVariable instance= new SkinnyTreatmentsCustomVariable();
    
    private SkinnyTreatmentsCustomVariable() {
        // private for singleton pattern
        super("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY", 
              FlowResources.getResource("SkinnyTreatmentsCustomVariable.Name.txt"),
              FlowResources.getResource("SkinnyTreatmentsCustomVariable.Description.txt"),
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
