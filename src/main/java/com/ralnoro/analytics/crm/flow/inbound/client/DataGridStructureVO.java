package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object of a column of a data grid: its display name, its physical name and its type (one
 * of the variable types of FlowConst).
 */
public class DataGridStructureVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String columnName;

    public String columnPhysicalName;

    public int columnType;
}
