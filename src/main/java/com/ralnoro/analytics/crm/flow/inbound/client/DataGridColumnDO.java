/*
 * Wraps an ordered list of cell values for one grid row, starting with an empty ArrayList.
 * setColumns replaces the list itself, so later addColumn calls append to the caller's list.
 * getColumn throws IndexOutOfBoundsException for an index outside 0 to getSize()-1.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a data grid: its column values in column order.
 */
public class DataGridColumnDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private List<Object> _columns = new ArrayList<Object>();

    public DataGridColumnDO() {
    }

    public void setColumns(List<Object> columns) {
        _columns = columns;
    }

    public void addColumn(Object value) {
        _columns.add(value);
    }

    public Object getColumn(int index) {
        return _columns.get(index);
    }

    public int getSize() {
        return _columns.size();
    }
}
