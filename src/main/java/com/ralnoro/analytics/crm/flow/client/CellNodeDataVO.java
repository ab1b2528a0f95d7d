package com.ralnoro.analytics.crm.flow.client;

/**
 * Transfer form for cell nodes: whether CI360 connection details are available to the cell.
 */
public class CellNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public boolean CI360ConnectionDetailsAvailable;
}
