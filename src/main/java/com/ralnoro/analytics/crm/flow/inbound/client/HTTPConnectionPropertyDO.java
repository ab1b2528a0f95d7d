/*
 * Holds one name and value pair as plain strings. HTTPConnectionResourceDO keeps a list of these
 * pairs for one connection.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A property (name and value) of an HTTP connection.
 */
public class HTTPConnectionPropertyDO extends BaseDO {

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
