package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `putJDBCLibraryResource`): repositoryName, jDBCLibraryResource.
 */
public class PutJDBCLibraryResource implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected JDBCLibraryResource jDBCLibraryResource;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public JDBCLibraryResource getJDBCLibraryResource() {
        return jDBCLibraryResource;
    }

    public void setJDBCLibraryResource(JDBCLibraryResource value) {
        this.jDBCLibraryResource = value;
    }
}
