/*
 * Defines one shared ProcessVariable named _TREATMENTS, with display name and description read
 * from FlowResources.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

public class TreatmentsVariable extends ProcessVariable {

    private static final TreatmentsVariable instance =
            new TreatmentsVariable();

    /**
     * Private, so the static field holds the sole object, and instance() returns it typed as
     * ProcessVariable.
     */
    private TreatmentsVariable() {
        super("_TREATMENTS", FlowResources.getResource("TreatmentsVariable.Name.txt"), 
                FlowResources.getResource(
                "TreatmentsVariable.Description.txt"), 10);
    }

    public static ProcessVariable instance() {
        return instance;
    }

}
