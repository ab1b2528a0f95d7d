package com.ralnoro.table;

/** Stand-in for the platform's com.ralnoro.table interface of a table model with formatted values (outside code): the members that the risk mid tier calls. */
public interface FormattedInterface {
    Object getUnformattedValueAt(int row, int column);

    Object getFormattedValueAt(int row, int column);
}
