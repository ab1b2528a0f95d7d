package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the design server web service (the body that its client sends for
 * `validate`): repositoryName, flowDefinitions.
 */
public class Validate implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected List<FlowDefinition> flowDefinitions;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public List<FlowDefinition> getFlowDefinitions() {
        if (flowDefinitions == null) {
            flowDefinitions = new ArrayList<FlowDefinition>();
        }
        return flowDefinitions;
    }
}
