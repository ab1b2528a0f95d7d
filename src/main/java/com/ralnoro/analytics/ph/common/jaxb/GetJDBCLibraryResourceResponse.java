package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getJDBCLibraryResource`): jDBCLibraryResource.
 */
public class GetJDBCLibraryResourceResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected JDBCLibraryResource jDBCLibraryResource;

    public JDBCLibraryResource getJDBCLibraryResource() {
        return jDBCLibraryResource;
    }

    public void setJDBCLibraryResource(JDBCLibraryResource value) {
        this.jDBCLibraryResource = value;
    }
}
