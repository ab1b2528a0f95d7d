package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a table: one value a column, in the columns' order.
 */
public class TableRowType
{
    protected List<TableDataType> col;

    public List<TableDataType> getCol()
    {
        if (col == null)
        {
            col = new ArrayList<TableDataType>();
        }
        return col;
    }

    public boolean isSetCol()
    {
        return col != null && !col.isEmpty();
    }
}
