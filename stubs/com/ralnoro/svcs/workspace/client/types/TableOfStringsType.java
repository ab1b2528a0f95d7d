package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's TableOfStringsType: a table of strings. */
public class TableOfStringsType {
    private List<RowOfStringsType> rows = new ArrayList<RowOfStringsType>();

    public List<RowOfStringsType> getRows() { return rows; }
    public void setRows(List<RowOfStringsType> rows) { this.rows = rows; }
}
