/*
 * Keeps the rows of a data grid in an ArrayList in insertion order, and DataGridDO.getValue reads
 * a cell by calling getRow and then getColumn. getRow throws IndexOutOfBoundsException for an
 * index outside 0 to getSize()-1, and addRow also stores null rows.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a data grid, in order.
 */
public class DataGridRowDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private List<DataGridColumnDO> _rows = new ArrayList<DataGridColumnDO>();

    public DataGridRowDO() {
    }

    public void addRow(DataGridColumnDO row) {
        _rows.add(row);
    }

    public DataGridColumnDO getRow(int index) {
        return _rows.get(index);
    }

    public int getSize() {
        return _rows.size();
    }
}
