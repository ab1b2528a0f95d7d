package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A link between two nodes of a diagram.
 */
public class NodeLinkVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String linkFromId;

    public String linkToId;
}
