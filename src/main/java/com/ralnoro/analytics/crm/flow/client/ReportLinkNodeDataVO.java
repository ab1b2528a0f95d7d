package com.ralnoro.analytics.crm.flow.client;

/**
 * Transfer form for report link nodes: the report export the node links to.
 */
public class ReportLinkNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public ReportLinkTargetVO target;
}
