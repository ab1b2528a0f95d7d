package com.ralnoro.iquery.metadata.business;

import java.util.List;

/**
 * A foreign key of a data source table: its columns, the unique key it refers to, and the pairs of its
 * columns with the unique key's columns.
 */
public interface ForeignKey {

    DataSourceTable getTable();

    List<QualifiedColumn> getColumns();

    /** The unique key referred to, or null. */
    UniqueKey getUniqueKey();

    /** Each pair holds a column of this key and the unique key's column it refers to. */
    List<QualifiedColumn[]> getColumnPairs();
}
