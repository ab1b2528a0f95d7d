package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getGlobalVariable`): globalVariableDefinition.
 */
public class GetGlobalVariableResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected GlobalVariableDefinition globalVariableDefinition;

    public GlobalVariableDefinition getGlobalVariableDefinition() {
        return globalVariableDefinition;
    }

    public void setGlobalVariableDefinition(GlobalVariableDefinition value) {
        this.globalVariableDefinition = value;
    }
}
