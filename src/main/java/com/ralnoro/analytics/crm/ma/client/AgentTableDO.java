package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * A table that holds the agents an optimization assigns to: its library, physical table name,
 * name and description, and the columns one of which identifies the agent.
 */
public class AgentTableDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _libName;

    private String _tableName;

    private String _name;

    private String _description;

    private List<ColumnConciseDO> _availableColumns;

    public AgentTableDO(String libName, String tableName, String name, String description,
            List<ColumnConciseDO> availableColumns) {
        _libName = libName;
        _tableName = tableName;
        _name = name;
        _description = description;
        _availableColumns = availableColumns;
    }

    public String getLibName() {
        return _libName;
    }

    public String getTableName() {
        return _tableName;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public List<ColumnConciseDO> getAvailableColumns() {
        return _availableColumns;
    }

    public void setAvailableColumns(List<ColumnConciseDO> availableColumns) {
        _availableColumns = availableColumns;
    }

    /** The table as the client lists it: library, table, name, description and columns. */
    public com.ralnoro.analytics.crm.cm.client.AgentTableVO toAgentTableVO() {
        com.ralnoro.analytics.crm.cm.client.AgentTableVO vo = new com.ralnoro.analytics.crm.cm.client.AgentTableVO();
        vo.libName = _libName;
        vo.tableName = _tableName;
        vo.name = _name;
        vo.description = _description;
        if (_availableColumns != null) {
            vo.availableColumns = new java.util.ArrayList<ColumnConciseVO>();
            for (ColumnConciseDO column : _availableColumns) {
                vo.availableColumns.add(column.toColumnConciseVO());
            }
        }
        return vo;
    }
}
