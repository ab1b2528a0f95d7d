/* Stand-in for the platform's com.ralnoro.datatables.representations (outside code, not available): called members only. */
package com.ralnoro.datatables.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;

/** A column of a data table. */
import com.ralnoro.analytics.commons.representations.table.ColumnVisibility;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class Column extends ColumnSummary {
    private String label;
    private long index;
    private String format;
    private int length;
    private Map<String, ColumnVisibility> attributes = new HashMap<>();
}
