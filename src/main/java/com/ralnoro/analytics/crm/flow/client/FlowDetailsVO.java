package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Client value object of a flow's details: its id and the direction its diagram is laid out in.
 */
public class FlowDetailsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String flowId;
    /** RIGHT, DOWN ... (upper case). */
    public String layoutDirection;
}
