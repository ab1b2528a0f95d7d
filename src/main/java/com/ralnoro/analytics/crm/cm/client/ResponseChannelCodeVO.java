package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The response code a response definition takes in one channel.
 */
public class ResponseChannelCodeVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public String channel;
    public String code;
}
