package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getWSConnectionResource`): wSConnectionResource.
 */
public class GetWSConnectionResourceResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected WSConnectionResource wSConnectionResource;

    public WSConnectionResource getWSConnectionResource() {
        return wSConnectionResource;
    }

    public void setWSConnectionResource(WSConnectionResource value) {
        this.wSConnectionResource = value;
    }
}
