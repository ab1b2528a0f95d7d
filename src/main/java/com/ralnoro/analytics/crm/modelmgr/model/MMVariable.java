package com.ralnoro.analytics.crm.modelmgr.model;

/**
 * An input or output variable of a model manager model or project: name, type and length.
 */
public class MMVariable implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String _name;

    private String _type;

    private String _length;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getLength() {
        return _length;
    }

    public void setLength(String length) {
        _length = length;
    }
}
