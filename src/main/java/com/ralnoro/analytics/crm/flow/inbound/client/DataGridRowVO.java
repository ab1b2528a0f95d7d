package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Value object of the rows of a data grid (each row holds its column values).
 */
public class DataGridRowVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<DataGridColumnVO> rows;
}
