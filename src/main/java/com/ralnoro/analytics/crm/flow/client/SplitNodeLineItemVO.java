package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A value of a split node as the client shows it, with the priority the user gave it.
 */
public class SplitNodeLineItemVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String value;
    public int priority;
}
