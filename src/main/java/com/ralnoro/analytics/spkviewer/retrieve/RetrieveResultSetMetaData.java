/*
 * JDBC ResultSetMetaData view over a Column array: the column count, names, labels and SQL types
 * come from that array and the count given at construction. The other column attribute queries
 * throw SQLException with "Not supported.", and isWrapperFor and unwrap report that no wrapped
 * object exists.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class RetrieveResultSetMetaData implements ResultSetMetaData 
{
    /**
     * The count is kept apart from the array, so numColumns rather than columns.length sets
     * getColumnCount and the upper bound that getColumnName checks.
     */
    private Column[] columns;
    private int numColumns = 0;
    
    /**
     * Keeps a reference to the caller's array itself, not a copy, so later changes to its elements
     * show through these methods.
     */
    public RetrieveResultSetMetaData(Column[] inColumns, int numcolumns) throws SQLException 
    {
        columns = inColumns;
        numColumns = numcolumns;
    }

    public int getColumnCount() throws SQLException 
    {
        return numColumns;
    }

    public boolean isAutoIncrement(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isCaseSensitive(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isSearchable(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isCurrency (int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public int isNullable(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isSigned(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public int getColumnDisplaySize(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    /**
     * JDBC column numbers start at 1, so column 1 reads columns[0] and column 2 reads columns[1].
     */
    public String getColumnLabel(int column) throws SQLException 
    {
        return columns[column-1].getLabel();
    }

    public String getColumnName(int column) throws SQLException 
    {
        // Accepts 1 through numColumns; with numColumns 3, column 3 reads columns[2], while 0 or 4
        // throws SQLException.
        if ((column >= 1) && (column <= numColumns)){
            return columns[column-1].getName();
        } else {
            throw new SQLException("Invalid column value.");
        }
    }

    public String getSchemaName(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public int getPrecision(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public int getScale(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public String getTableName(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public String getCatalogName(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public int getColumnType(int column) throws SQLException 
    {
        // Passes on whatever SQL type code the Column at that 1-based position reports.
        int type = columns[column-1].getSQLType();
        return type;
    }

    public String getColumnTypeName(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isReadOnly(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isWritable(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public boolean isDefinitelyWritable(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    public String getColumnClassName(int column) throws SQLException 
    {
        throw new SQLException ("Not supported.");
    }

    /**
     * Claims no wrapped implementation for any interface, which fits unwrap returning null rather
     * than throwing.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException 
    { 
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException 
    { 
        return null;
    }

    
}
