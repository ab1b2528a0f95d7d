package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getJDBCConnectionResources`): jdbcConnectionResources.
 */
public class GetJDBCConnectionResourcesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<JDBCConnectionResource> jdbcConnectionResources;

    public List<JDBCConnectionResource> getJdbcConnectionResources() {
        if (jdbcConnectionResources == null) {
            jdbcConnectionResources = new ArrayList<JDBCConnectionResource>();
        }
        return jdbcConnectionResources;
    }
}
