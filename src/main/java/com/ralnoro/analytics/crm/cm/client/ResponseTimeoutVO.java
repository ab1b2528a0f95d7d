package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * How long a self-learning process waits for a response: a type and its value.
 */
public class ResponseTimeoutVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String type;

    public Object value;
}
