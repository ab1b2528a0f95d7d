/* Stand-in for the platform's com.ralnoro.datatables.representations (outside code, not available): called members only. */
package com.ralnoro.datatables.representations;

import lombok.Data;

/** The summary of a column of a data table. */
@Data
public class ColumnSummary {
    private String name;
    private String type;
}
