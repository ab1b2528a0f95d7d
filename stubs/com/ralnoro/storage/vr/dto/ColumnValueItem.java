/*
 * Stand-in for the platform's com.ralnoro.storage.vr.dto.ColumnValueItem (outside code that cannot be had here): a
 * plain replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.vr.dto;

import java.util.List;

/** The rows of one column of a fixed value list. */
public class ColumnValueItem implements java.io.Serializable
{
    private List<Object> rowData;

    public ColumnValueItem() { }
    public ColumnValueItem(List<Object> rowData) { this.rowData = rowData; }

    public List<Object> getRowData() { return rowData; }
    public void setRowData(List<Object> rowData) { this.rowData = rowData; }
}
