package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;

import java.util.Collections;
import java.util.List;

/**
 * The base of the keys of a data source table: the table and the key's columns, in order.
 */
public abstract class KeyImpl {

    private DataSourceTable _table;
    private List<QualifiedColumn> _columns;

    KeyImpl() {
        this(null, null);
    }

    KeyImpl(DataSourceTable table, List<QualifiedColumn> columns) {
        _table = table;
        _columns = columns == null ? Collections.<QualifiedColumn>emptyList() : columns;
    }

    public DataSourceTable getTable() {
        return _table;
    }

    public List<QualifiedColumn> getColumns() {
        return _columns;
    }
}
