package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `getWSConnectionResource`): repositoryName, name.
 */
public class GetWSConnectionResource implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected java.lang.String name;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String value) {
        this.name = value;
    }
}
