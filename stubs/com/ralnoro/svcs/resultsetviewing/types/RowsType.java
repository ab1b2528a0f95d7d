// Stand-in for the platform's web-service data type of a page of viewed rows (com.ralnoro.svcs.resultsetviewing.types).
package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

public class RowsType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private final List<RowType> rows = new ArrayList<RowType>();

    public List<RowType> getRows() { return rows; }
}
