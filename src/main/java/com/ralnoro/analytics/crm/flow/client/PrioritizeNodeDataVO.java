package com.ralnoro.analytics.crm.flow.client;

import java.util.List;

/**
 * Transfer form for prioritize nodes: its line items, in the order of the node's line items.
 */
public class PrioritizeNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public List<PrioritizeNodeLineItemVO> lineItems;
}
