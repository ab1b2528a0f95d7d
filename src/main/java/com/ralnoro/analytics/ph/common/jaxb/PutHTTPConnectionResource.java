package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `putHTTPConnectionResource`): repositoryName, hTTPConnectionResource.
 */
public class PutHTTPConnectionResource implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected HTTPConnectionResource hTTPConnectionResource;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public HTTPConnectionResource getHTTPConnectionResource() {
        return hTTPConnectionResource;
    }

    public void setHTTPConnectionResource(HTTPConnectionResource value) {
        this.hTTPConnectionResource = value;
    }
}
