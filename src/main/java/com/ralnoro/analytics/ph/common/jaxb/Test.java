package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the design server web service (the body that its client sends for
 * `test`): repositoryName, flows, testInput.
 */
public class Test implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected List<FlowDefinition> flows;
    protected List<TestInput> testInput;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public List<FlowDefinition> getFlows() {
        if (flows == null) {
            flows = new ArrayList<FlowDefinition>();
        }
        return flows;
    }

    public List<TestInput> getTestInput() {
        if (testInput == null) {
            testInput = new ArrayList<TestInput>();
        }
        return testInput;
    }
}
