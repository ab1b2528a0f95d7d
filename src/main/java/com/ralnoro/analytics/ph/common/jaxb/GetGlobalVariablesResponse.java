package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getGlobalVariables`): globalVariables.
 */
public class GetGlobalVariablesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<GlobalVariableDefinition> globalVariables;

    public List<GlobalVariableDefinition> getGlobalVariables() {
        if (globalVariables == null) {
            globalVariables = new ArrayList<GlobalVariableDefinition>();
        }
        return globalVariables;
    }
}
