/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import java.util.ArrayList;
import java.util.List;

/** The columns of a query. */
public class ColumnDescriptorType {
    private List<ColumnDescType> column;

    public List<ColumnDescType> getColumn() {
        if (column == null) column = new ArrayList<ColumnDescType>();
        return column;
    }
}
