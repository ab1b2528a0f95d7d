/*
 * Gives subclasses a ResultSetMetaData whose column queries all throw
 * SQLFeatureNotSupportedException with the method name as message, so a subclass overrides only
 * the queries it can answer. Only unwrap and isWrapperFor have working bodies, and both test the
 * requested interface against this object itself, so no delegate object is involved.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

/**
 * The risk mid tier's base of its own result set metadata: every operation that a subclass does not
 * supply is refused as not supported.
 */
public abstract class BaseResultSetMetaData implements java.sql.ResultSetMetaData {

    /**
     * A subclass that holds columns must override this; otherwise callers get an exception, not a
     * count of 0.
     */
    @Override
    public int getColumnCount() throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnCount");
    }

    /**
     * The column methods never read arg0, so any index, including 0 or one past the last column,
     * throws the same not-supported exception rather than an index error.
     */
    @Override
    public boolean isAutoIncrement(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isAutoIncrement");
    }

    @Override
    public boolean isCaseSensitive(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isCaseSensitive");
    }

    @Override
    public boolean isSearchable(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isSearchable");
    }

    @Override
    public boolean isCurrency(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isCurrency");
    }

    @Override
    public int isNullable(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isNullable");
    }

    @Override
    public boolean isSigned(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isSigned");
    }

    @Override
    public int getColumnDisplaySize(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnDisplaySize");
    }

    @Override
    public String getColumnLabel(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnLabel");
    }

    @Override
    public String getColumnName(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnName");
    }

    @Override
    public String getSchemaName(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getSchemaName");
    }

    @Override
    public int getPrecision(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getPrecision");
    }

    @Override
    public int getScale(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getScale");
    }

    @Override
    public String getTableName(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getTableName");
    }

    @Override
    public String getCatalogName(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getCatalogName");
    }

    /**
     * Callers that branch on java.sql.Types codes must reach an override, since this base yields
     * no type code at all.
     */
    @Override
    public int getColumnType(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnType");
    }

    @Override
    public String getColumnTypeName(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnTypeName");
    }

    @Override
    public boolean isReadOnly(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isReadOnly");
    }

    @Override
    public boolean isWritable(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isWritable");
    }

    @Override
    public boolean isDefinitelyWritable(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isDefinitelyWritable");
    }

    @Override
    public String getColumnClassName(int arg0) throws java.sql.SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("getColumnClassName");
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Succeeds when this object is an instance of iface; for example, asking for
        // ResultSetMetaData or the subclass type returns this, cast. A null iface throws
        // NullPointerException, not SQLException.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        // Any other interface, such as java.sql.ResultSet, gets an SQLException naming it, because
        // there is no wrapped object to search.
        throw new java.sql.SQLException("Not a wrapper for " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // Tests the same condition unwrap uses, so a true result means unwrap will not throw for
        // that iface.
        return iface.isInstance(this);
    }
}
