package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getHTTPConnectionResource`): hTTPConnectionResource.
 */
public class GetHTTPConnectionResourceResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected HTTPConnectionResource hTTPConnectionResource;

    public HTTPConnectionResource getHTTPConnectionResource() {
        return hTTPConnectionResource;
    }

    public void setHTTPConnectionResource(HTTPConnectionResource value) {
        this.hTTPConnectionResource = value;
    }
}
