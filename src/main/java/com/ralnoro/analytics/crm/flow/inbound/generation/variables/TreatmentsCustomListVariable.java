/*
 * Defines one shared ProcessVariable named _TREATMENTS_CUSTOM_UDF_LISTS, with display name and
 * description read from FlowResources.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

public class TreatmentsCustomListVariable extends ProcessVariable {

    private static final TreatmentsCustomListVariable instance =
            new TreatmentsCustomListVariable();

    /**
     * Being private, the constructor runs once during class initialisation; instance() hands out
     * that single object typed as the ProcessVariable base.
     */
    private TreatmentsCustomListVariable() {
        super("_TREATMENTS_CUSTOM_UDF_LISTS", FlowResources.getResource(
                "TreatmentsCustomListVariable.Name.txt"), 
                FlowResources.getResource(
                "TreatmentsCustomListVariable.Description.txt"), 10);
    }

    public static ProcessVariable instance() {
        return instance;
    }
}
