package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A custom detail that an optimization can export, as the client lists it: its name, data type
 * (numeric or text), page and source type, how many sources there are and how many use it.
 */
public class OptimizationCustomDetailVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String dataType;

    public String pageName;

    public String sourceType;

    public int sourceCount;

    public int usageCount;
}
