package com.ralnoro.risk.common.data;

import java.util.List;

/** Stand-in for the platform's paged risk data connection (outside code): a table read a page at a time under query options. */
public interface DataConnection {

    String getId() throws Exception;

    TableMetadata getMetadata() throws Exception;

    List<Object[]> readPage(int pageNo) throws Exception;

    /** A page of rows, its values formatted or raw; a connection that keeps one form only reads that. */
    List<Object[]> readPage(int pageNo, boolean formatted) throws Exception;

    /** The raw value of a row's column; a connection that keeps no raw values refuses. */
    default Object getRawValue(int row, String columnName) throws Exception {
        throw new UnsupportedOperationException("This connection keeps no raw values");
    }

    /** A value as the column shows it; a connection that keeps no column formats gives its text. */
    default Object formatValue(String columnName, Object value) throws Exception {
        return value == null ? null : value.toString();
    }

    int applyQueryOptions(QueryOptions options) throws Exception;

    QueryOptions getQueryOptions();

    void close() throws Exception;
}
