package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

/**
 * A variable used to store the skinny treatment data grid.
 *
 */
public class SkinnyTreatmentsVariable extends ProcessVariable {

	/**
	 * Built eagerly when the class is initialized, so both resource lookups run once and every
	 * caller shares this object.
	 */
	private final static SkinnyTreatmentsVariable instance= new SkinnyTreatmentsVariable();
    
    private SkinnyTreatmentsVariable() {
        // private for singleton pattern
        super("_ARBITRATED_TREATMENTS_SKINNY", 
              FlowResources.getResource("SkinnyTreatmentsVariable.Name.txt"),
              FlowResources.getResource("SkinnyTreatmentsVariable.Description.txt"),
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
