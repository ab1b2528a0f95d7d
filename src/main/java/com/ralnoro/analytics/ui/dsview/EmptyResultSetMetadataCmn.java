/*
 * Presents a result set with zero columns through the JDBC ResultSetMetaData interface. Because
 * getColumnCount returns 0, no column index is in range: every per-column method throws an
 * SQLException that names the index it was given, and the wrapper methods decline any type.
 */
package com.ralnoro.analytics.ui.dsview;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The metadata of a result set without columns.
 */
public class EmptyResultSetMetadataCmn implements ResultSetMetaData {

    /**
     * JDBC column indexes start at 1, so with no columns even index 1 is invalid; for example,
     * getCatalogName(1) throws "No column 1".
     */
    public String getCatalogName(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public String getColumnClassName(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    /**
     * Callers that loop from 1 to getColumnCount() run zero times, so they never reach the
     * throwing accessors.
     */
    public int getColumnCount() throws SQLException {
        return 0;
    }
    public int getColumnDisplaySize(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public String getColumnLabel(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public String getColumnName(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public int getColumnType(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public String getColumnTypeName(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public int getPrecision(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public int getScale(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public String getSchemaName(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public String getTableName(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isAutoIncrement(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isCaseSensitive(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isCurrency(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isDefinitelyWritable(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    /**
     * This throws instead of returning a nullability constant, because there is no column to
     * describe.
     */
    public int isNullable(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isReadOnly(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isSearchable(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public boolean isSigned(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    /**
     * Always false, which matches unwrap below refusing every type.
     */
    public boolean isWrapperFor(java.lang.Class<?> p0) throws SQLException {
        return false;
    }
    public boolean isWritable(int p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    public <T> T unwrap(java.lang.Class<T> p0) throws SQLException {
        // This throws for every requested class, including ResultSetMetaData itself.
        throw new SQLException("Not a wrapper");
    }
}
