/*
 * Holds a table as a lazily created list of columns and a list of rows. Each isSet method is true
 * only when its list exists and has at least one entry, so a list never read and an empty one both
 * count as unset.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: its columns, then its rows.
 */
public class TableType
{
    protected List<TableColumnType> column;
    protected List<TableRowType> row;

    public List<TableColumnType> getColumn()
    {
        if (column == null)
        {
            column = new ArrayList<TableColumnType>();
        }
        return column;
    }

    public boolean isSetColumn()
    {
        return column != null && !column.isEmpty();
    }

    public List<TableRowType> getRow()
    {
        if (row == null)
        {
            row = new ArrayList<TableRowType>();
        }
        return row;
    }

    public boolean isSetRow()
    {
        return row != null && !row.isEmpty();
    }
}
