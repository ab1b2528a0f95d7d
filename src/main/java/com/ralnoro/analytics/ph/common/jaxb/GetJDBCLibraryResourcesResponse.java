package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getJDBCLibraryResources`): jdbcLibraryResources.
 */
public class GetJDBCLibraryResourcesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<JDBCLibraryResource> jdbcLibraryResources;

    public List<JDBCLibraryResource> getJdbcLibraryResources() {
        if (jdbcLibraryResources == null) {
            jdbcLibraryResources = new ArrayList<JDBCLibraryResource>();
        }
        return jdbcLibraryResources;
    }
}
