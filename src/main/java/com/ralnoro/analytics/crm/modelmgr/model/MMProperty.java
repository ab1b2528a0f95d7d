package com.ralnoro.analytics.crm.modelmgr.model;

/**
 * A property of a model manager resource, as its REST service sends it: name and value.
 */
public class MMProperty implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String _name;

    private String _value;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }
}
