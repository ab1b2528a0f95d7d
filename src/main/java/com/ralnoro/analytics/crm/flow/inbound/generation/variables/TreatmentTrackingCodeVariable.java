/*
 * Defines one shared ProcessVariable with the internal name _REPLY_TREAT_TRACKINGCODE, whose
 * display name and description come from FlowResources text files.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

public class TreatmentTrackingCodeVariable extends ProcessVariable {
    
    private static final TreatmentTrackingCodeVariable instance =
            new TreatmentTrackingCodeVariable();
    
    /**
     * The constructor is private, so the eagerly created static instance is the only object of
     * this class, and callers reach it through instance().
     */
    private TreatmentTrackingCodeVariable() {
        super("_REPLY_TREAT_TRACKINGCODE", FlowResources.getResource(
                "TreatmentTrackingCodeVariable.Name.txt"),
                FlowResources.getResource(
                "TreatmentTrackingCodeVariable.Description.txt"), 1);
    }

    public static ProcessVariable instance() {
        return instance;
    }

}
