package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;

/**
 * One row of what a node executes, for the audit log report: a label and its value (the SQL
 * that the node runs, or a message why there is none).
 */
public class NodeExecutionAttributeDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _name;

    private String _value;

    public NodeExecutionAttributeDO(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}
