package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `putGlobalVariable`): repositoryName, globalVariableDefinition.
 */
public class PutGlobalVariable implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected GlobalVariableDefinition globalVariableDefinition;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public GlobalVariableDefinition getGlobalVariableDefinition() {
        return globalVariableDefinition;
    }

    public void setGlobalVariableDefinition(GlobalVariableDefinition value) {
        this.globalVariableDefinition = value;
    }
}
