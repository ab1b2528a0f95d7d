package com.ralnoro.risk.common.data;

/** Stand-in for the platform's risk data column description (outside code): name, label, type, index and format. */
public interface ColumnMetadata {

    String getName();

    String getLabel();

    String getType();

    int getIndex();

    String getFormat();

    /** The column's informat, display size and the parts of its format and informat; a column made without them has none (null, 0). */
    default String getInformat() { return null; }

    default int getDisplaySize() { return 0; }

    default int getFormatLength() { return 0; }

    default int getFormatWidth() { return 0; }

    default int getFormatDecimal() { return 0; }

    default int getInformatLength() { return 0; }

    default int getInformatWidth() { return 0; }

    default int getInformatDecimal() { return 0; }
}
