/*
 * A results table bean that extends RevisionTrackingResource, so it also carries the revision
 * count and tracked-resource fields.
 */
package com.ralnoro.analytics.commons.representations.table;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A table of a results report: its columns and rows. */
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.rowsets.Row;

/**
 * equals and hashCode include the inherited fields, but toString lists only the fields declared
 * here.
 */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class Table extends RevisionTrackingResource {
    private String label;
    private String providerId;
    private String dataSourceId;
    private Map<String, Object> attributes = new HashMap<>();
    /**
     * Unlike attributes, columns and rows start as null.
     */
    private ResourceCollection<Column> columns;
    private ResourceCollection<Row> rows;
}
