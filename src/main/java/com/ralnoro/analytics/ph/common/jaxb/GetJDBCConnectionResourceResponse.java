package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getJDBCConnectionResource`): jDBCConnectionResource.
 */
public class GetJDBCConnectionResourceResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected JDBCConnectionResource jDBCConnectionResource;

    public JDBCConnectionResource getJDBCConnectionResource() {
        return jDBCConnectionResource;
    }

    public void setJDBCConnectionResource(JDBCConnectionResource value) {
        this.jDBCConnectionResource = value;
    }
}
