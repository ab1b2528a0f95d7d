package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Value object of one row of a data grid: its column values in column order.
 */
public class DataGridColumnVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<Object> columns;
}
