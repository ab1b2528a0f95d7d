package com.ralnoro.analytics.crm.flow.client;

import java.util.ArrayList;

/**
 * What a node executes, for the audit log report: NodeExecutionAttributeDO rows (a label and
 * the SQL or message) and the stored process descriptions that the node's queries run.
 */
public class NodeExecutionAttributeList extends ArrayList {

    private static final long serialVersionUID = 1L;

    public void add(String name, String value) {
        add(new NodeExecutionAttributeDO(name, value));
    }
}
