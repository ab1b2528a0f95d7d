package com.ralnoro.risk.common.data;

import java.util.List;

/** Stand-in for the platform's risk data table description (outside code): the values it is made with. */
public class DefaultTableMetadata implements TableMetadata {

    private final String name;
    private final List<ColumnMetadata> columns;
    private int rowCount;

    public DefaultTableMetadata(String name, List<ColumnMetadata> columns, int rowCount) {
        this.name = name;
        this.columns = columns;
        this.rowCount = rowCount;
    }

    public String getName() {
        return name;
    }

    public List<ColumnMetadata> getColumns() {
        return columns;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
