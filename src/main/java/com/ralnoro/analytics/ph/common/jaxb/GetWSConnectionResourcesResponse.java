package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getWSConnectionResources`): wsConnectionResources.
 */
public class GetWSConnectionResourcesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<WSConnectionResource> wsConnectionResources;

    public List<WSConnectionResource> getWsConnectionResources() {
        if (wsConnectionResources == null) {
            wsConnectionResources = new ArrayList<WSConnectionResource>();
        }
        return wsConnectionResources;
    }
}
