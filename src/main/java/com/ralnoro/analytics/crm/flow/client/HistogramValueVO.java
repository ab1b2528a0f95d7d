package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * One bar of a data item's histogram: a value and how many rows hold it.
 */
public class HistogramValueVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public double value;

    public double count;
}
