package com.ralnoro.analytics.crm.flow.client;

/**
 * Transfer form for link nodes: the cell the node links to.
 */
public class LinkNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public LinkTargetVO target;

    public boolean CI360ConnectionDetailsAvailable;
}
