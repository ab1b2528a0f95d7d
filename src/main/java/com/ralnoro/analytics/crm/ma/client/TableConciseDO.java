package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A table of a library: the library's name, the table's name and description, and its physical
 * table name.
 */
public class TableConciseDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _libName;

    private String _name;

    private String _description;

    private String _tableName;

    public TableConciseDO() {
    }

    public String getLibName() {
        return _libName;
    }

    public void setLibName(String libName) {
        _libName = libName;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public String getTableName() {
        return _tableName;
    }

    public void setTableName(String tableName) {
        _tableName = tableName;
    }

    public TableConciseVO toTableConciseVO() {
        TableConciseVO vo = new TableConciseVO();
        vo.libName = _libName;
        vo.name = _name;
        vo.description = _description;
        vo.physicalName = _tableName;
        return vo;
    }
}
