package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The position the client moves a diagram node to: the node's id and its x and y coordinates.
 */
public class NodeLocationVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public Integer x;

    public Integer y;
}
