package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the design server web service (the body that its client sends for
 * `generateDS2PackagesFromFlows`): repositoryName, flowName.
 */
public class GenerateDS2PackagesFromFlows implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected List<java.lang.String> flowName;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public List<java.lang.String> getFlowName() {
        if (flowName == null) {
            flowName = new ArrayList<java.lang.String>();
        }
        return flowName;
    }
}
