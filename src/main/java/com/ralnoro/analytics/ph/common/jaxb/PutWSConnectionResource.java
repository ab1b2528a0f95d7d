package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `putWSConnectionResource`): repositoryName, wSConnectionResource.
 */
public class PutWSConnectionResource implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected WSConnectionResource wSConnectionResource;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public WSConnectionResource getWSConnectionResource() {
        return wSConnectionResource;
    }

    public void setWSConnectionResource(WSConnectionResource value) {
        this.wSConnectionResource = value;
    }
}
