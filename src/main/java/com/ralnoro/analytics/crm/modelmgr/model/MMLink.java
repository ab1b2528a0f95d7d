package com.ralnoro.analytics.crm.modelmgr.model;

/**
 * A link of a model manager resource, as its REST service sends it: relation and address.
 */
public class MMLink implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String _rel;

    private String _href;

    public String getRel() {
        return _rel;
    }

    public void setRel(String rel) {
        _rel = rel;
    }

    public String getHref() {
        return _href;
    }

    public void setHref(String href) {
        _href = href;
    }
}
