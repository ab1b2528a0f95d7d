package com.ralnoro.iquery.metadata.business;

import java.util.List;

/**
 * A unique key of a data source table: its columns, and the foreign keys of other tables that refer to it.
 */
public interface UniqueKey {

    DataSourceTable getTable();

    List<QualifiedColumn> getColumns();

    /** The foreign keys that refer to this key. */
    List<ForeignKey> getForeignKeys();
}
