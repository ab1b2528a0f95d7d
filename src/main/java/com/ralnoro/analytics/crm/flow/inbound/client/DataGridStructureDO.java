package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A column of a data grid (of an identifier or a data grid variable): its display name, its
 * physical name and its type (one of the variable types of FlowConst).
 */
public class DataGridStructureDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _columnName;
    private String _columnPhysicalName;
    private int _columnType;

    public DataGridStructureDO() {
    }

    public String getColumnName() { return _columnName; }
    public void setColumnName(String name) { _columnName = name; }

    public String getColumnPhysicalName() { return _columnPhysicalName; }
    public void setColumnPhysicalName(String name) { _columnPhysicalName = name; }

    public int getColumnType() { return _columnType; }
    public void setColumnType(int type) { _columnType = type; }

    public DataGridStructureVO toDataGridStructureVO() {
        DataGridStructureVO vo = new DataGridStructureVO();
        vo.columnName = _columnName;
        vo.columnPhysicalName = _columnPhysicalName;
        vo.columnType = _columnType;
        return vo;
    }

    public String toString() {
        return _columnName;
    }

    private String _description;

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }
}
