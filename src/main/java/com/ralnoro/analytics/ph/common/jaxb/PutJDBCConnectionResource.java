package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `putJDBCConnectionResource`): repositoryName, jDBCConnectionResource.
 */
public class PutJDBCConnectionResource implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected JDBCConnectionResource jDBCConnectionResource;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public JDBCConnectionResource getJDBCConnectionResource() {
        return jDBCConnectionResource;
    }

    public void setJDBCConnectionResource(JDBCConnectionResource value) {
        this.jDBCConnectionResource = value;
    }
}
