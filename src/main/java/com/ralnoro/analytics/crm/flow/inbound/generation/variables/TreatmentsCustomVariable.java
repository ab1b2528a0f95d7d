/*
 * Defines one shared ProcessVariable named _TREATMENTS_CUSTOM_UDFS, with display name and
 * description read from FlowResources.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

public class TreatmentsCustomVariable extends ProcessVariable {

    private static final TreatmentsCustomVariable instance =
            new TreatmentsCustomVariable();

    /**
     * Private, so only the static field's initialiser creates an object; every call to instance()
     * returns that same one.
     */
    private TreatmentsCustomVariable() {
        super("_TREATMENTS_CUSTOM_UDFS", FlowResources.getResource(
                "TreatmentsCustomVariable.Name.txt"), 
                FlowResources.getResource(
                "TreatmentsCustomVariable.Description.txt"), 10);
    }

    public static ProcessVariable instance() {
        return instance;
    }
}
