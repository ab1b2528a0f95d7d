package com.ralnoro.risk.common.data;

/** Stand-in for the platform's risk data column description (outside code): name, label, type, index and format. */
public interface ColumnMetadata {

    String getName();

    String getLabel();

    String getType();

    int getIndex();

    String getFormat();
}
