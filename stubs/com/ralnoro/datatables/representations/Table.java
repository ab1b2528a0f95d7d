/* Stand-in for the platform's com.ralnoro.datatables.representations (outside code, not available): called members only. */
package com.ralnoro.datatables.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A data table of a data source. */
import com.ralnoro.rowsets.Row;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class Table extends TrackedResource {
    private String providerId;
    private String dataSourceId;
    private Map<String, Object> attributes = new HashMap<>();
    private ResourceCollection<Column> columns;
    private ResourceCollection<Row> rows;
}
