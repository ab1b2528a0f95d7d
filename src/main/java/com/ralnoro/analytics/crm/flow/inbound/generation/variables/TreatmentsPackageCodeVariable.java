/*
 * Defines one shared ProcessVariable with the internal name _REPLY_TREAT_PACKAGE_CODE, whose
 * display name and description come from FlowResources text files.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.variables;

import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

public class TreatmentsPackageCodeVariable extends ProcessVariable {

    private static final TreatmentsPackageCodeVariable instance =
            new TreatmentsPackageCodeVariable();

    /**
     * The constructor is private, so the eagerly created static instance is the only object of
     * this class, and callers reach it through instance().
     */
    private TreatmentsPackageCodeVariable() {
        super("_REPLY_TREAT_PACKAGE_CODE", FlowResources.getResource(
                "TreatmentsPackageCodeVariable.Name.txt"), 
                FlowResources.getResource(
                "TreatmentsPackageCodeVariable.Description.txt"), 1);
    }

    public static ProcessVariable instance() {
        return instance;
    }

}
