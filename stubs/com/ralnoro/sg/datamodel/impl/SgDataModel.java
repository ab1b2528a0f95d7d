package com.ralnoro.sg.datamodel.impl;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the platform's data model (com.ralnoro.sg.datamodel.impl.SgDataModel), HAND written:
 * a named table of columns held in memory, each column numeric or character, filled by the XML
 * data reader of the SILKParser stand-in. */
public class SgDataModel {
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Boolean> numeric = new ArrayList<Boolean>();
    private final List<String[]> columns = new ArrayList<String[]>();

    public SgDataModel() { this(""); }

    public SgDataModel(String name) { this.name = name; }

    public String getName() { return name; }

    public void addColumn(String column, boolean isNumeric, String[] values) {
        names.add(column);
        numeric.add(isNumeric);
        columns.add(values);
    }

    public int getColumnCount() { return columns.size(); }

    public int getRowCount() {
        int n = 0;
        for (String[] c : columns) n = Math.max(n, c.length);
        return n;
    }

    /** The column's index, ignoring case, or -1. */
    public int getColumnIndex(String column) {
        for (int i = 0; i < names.size(); i++)
            if (names.get(i).equalsIgnoreCase(column)) return i;
        return -1;
    }

    public String getColumnName(int col) { return names.get(col); }

    public boolean isNumeric(int col) { return numeric.get(col); }

    public String getValue(int row, int col) {
        String[] c = columns.get(col);
        return row < c.length ? c[row] : null;
    }

    public void setValue(int row, int col, String value) {
        String[] c = columns.get(col);
        if (row >= c.length) {
            String[] longer = new String[row + 1];
            System.arraycopy(c, 0, longer, 0, c.length);
            columns.set(col, c = longer);
        }
        c[row] = value;
    }
}
