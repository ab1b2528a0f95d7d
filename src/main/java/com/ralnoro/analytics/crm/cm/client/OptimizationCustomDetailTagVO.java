package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A custom detail tag that an optimization can export, as the client lists it: its name, data
 * type (0 numeric, 2 text), source type, how many sources there are and how many use it.
 */
public class OptimizationCustomDetailTagVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public int dataType;

    public String sourceType;

    public int sourceCount;

    public int usageCount;
}
