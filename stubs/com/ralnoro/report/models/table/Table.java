// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.table.Table): a table of a report's
// view. Only the members that 111's report renderers call: how many rows and columns it shows.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ViewElement;

public class Table extends ViewElement
{
    private int visibleColumns;
    private int visibleRows;

    public void setVisibleColumns(int count)
    {
        visibleColumns = count;
    }

    public void setVisibleRows(int count)
    {
        visibleRows = count;
    }
}
