package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object of a data grid: the library and name of its table and its rows.
 */
public class DataGridVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String library;

    public String name;

    public DataGridRowVO data;

    public String toString() {
        return library + "." + name;
    }
}
