package com.ralnoro.dataservices.olap;

import com.ralnoro.storage.olap.AxisInterface;

import java.util.ArrayList;

/**
 * The risk mid tier's view of an OLAP query result, written from its callers (the export servlet,
 * the Flex facades): the column and row axes and the cells, one entry a row (an Object[] or a map of
 * the column index as a String to the value).
 */
public class OLAPViewData {
    public AxisInterface columns;
    public AxisInterface rows;
    private ArrayList cells = new ArrayList();

    public OLAPViewData() {
    }

    public OLAPViewData(AxisInterface columns, AxisInterface rows, ArrayList cells) {
        this.columns = columns;
        this.rows = rows;
        this.cells = cells;
    }

    public AxisInterface getColumns() {
        return columns;
    }

    public AxisInterface getRows() {
        return rows;
    }

    public ArrayList getCells() {
        return cells;
    }
}
