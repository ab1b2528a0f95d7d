package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * A data grid (a small table that a decision process reads or returns): its library and name,
 * its columns' metadata and its rows.
 */
public class DataGridDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _library;

    private String _name;

    private List<DataGridMetadataDO> _metadata;

    private DataGridRowDO _data;

    public DataGridDO() {
    }

    public DataGridDO(DataGridRowDO data) {
        _data = data;
    }

    public String getLibrary() {
        return _library;
    }

    public void setLibrary(String library) {
        _library = library;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public List<DataGridMetadataDO> getMetadata() {
        return _metadata;
    }

    public void setMetadata(List<DataGridMetadataDO> metadata) {
        _metadata = metadata;
    }

    public DataGridRowDO getData() {
        return _data;
    }

    public void setData(DataGridRowDO data) {
        _data = data;
    }

    /** The value in the row and column (both from 0). */
    public Object getValue(int row, int col) {
        return _data.getRow(row).getColumn(col);
    }
}
