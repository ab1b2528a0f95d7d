package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getHTTPConnectionResources`): httpConnectionResources.
 */
public class GetHTTPConnectionResourcesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<HTTPConnectionResource> httpConnectionResources;

    public List<HTTPConnectionResource> getHttpConnectionResources() {
        if (httpConnectionResources == null) {
            httpConnectionResources = new ArrayList<HTTPConnectionResource>();
        }
        return httpConnectionResources;
    }
}
