// Stand-in for the platform's web-service data type com.ralnoro.svcs.resultsetviewing.types.RowType: one viewed row and its cells.
package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

public class RowType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private final RowData rowData = new RowData();

    public RowData getRowData() { return rowData; }

    /** The cells of the row (CellType). */
    public static class RowData implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final List<Object> cells = new ArrayList<Object>();

        public List<Object> getCells() { return cells; }
    }
}
