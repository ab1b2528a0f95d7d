package com.ralnoro.analytics.crm.flow.client;

/**
 * The base of the select node data and the multi-select node data.
 */
public abstract class BaseSelectNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;

    public BaseSelectNodeDataDO() {
        super();
    }

    public BaseSelectNodeDataDO(String nodeId) {
        super(nodeId);
    }
}
