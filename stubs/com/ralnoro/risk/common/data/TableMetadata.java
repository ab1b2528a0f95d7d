package com.ralnoro.risk.common.data;

import java.util.List;

/** Stand-in for the platform's risk data table description (outside code): its name, columns and row count. */
public interface TableMetadata {

    String getName();

    List<ColumnMetadata> getColumns();

    int getRowCount();
}
