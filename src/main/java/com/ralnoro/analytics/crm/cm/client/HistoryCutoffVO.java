package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * How far back a self-learning process reads history: a type and its value.
 */
public class HistoryCutoffVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String type;

    public Object value;
}
