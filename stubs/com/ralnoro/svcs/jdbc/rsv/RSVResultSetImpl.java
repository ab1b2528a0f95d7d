package com.ralnoro.svcs.jdbc.rsv;

import java.sql.SQLException;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;

/**
 * Stand-in for the platform's JDBC result set over a result-set viewer of the analytics server.
 * That server is not here, so no viewer exists to read from: every call reports it.
 */
public class RSVResultSetImpl implements java.sql.ResultSet {

    private final ResultSetViewerInterface viewer;

    public RSVResultSetImpl(ResultSetViewerInterface viewer) {
        this.viewer = viewer;
    }

    private SQLException unavailable() {
        return new SQLException("no analytics server here to read the result set of " + viewer);
    }

    public boolean next() throws java.sql.SQLException {
        throw unavailable();
    }

    public void close() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean wasNull() throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getString(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean getBoolean(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte getByte(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public short getShort(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getInt(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public long getLong(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public float getFloat(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public double getDouble(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(int a0, int a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte[] getBytes(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getAsciiStream(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getUnicodeStream(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getBinaryStream(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getString(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean getBoolean(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte getByte(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public short getShort(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getInt(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public long getLong(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public float getFloat(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public double getDouble(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String a0, int a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte[] getBytes(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getAsciiStream(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getUnicodeStream(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getBinaryStream(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
        throw unavailable();
    }

    public void clearWarnings() throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getCursorName() throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.Object getObject(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.Object getObject(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public int findColumn(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getCharacterStream(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getCharacterStream(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isBeforeFirst() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isAfterLast() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isFirst() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isLast() throws java.sql.SQLException {
        throw unavailable();
    }

    public void beforeFirst() throws java.sql.SQLException {
        throw unavailable();
    }

    public void afterLast() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean first() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean last() throws java.sql.SQLException {
        throw unavailable();
    }

    public int getRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean absolute(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean relative(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean previous() throws java.sql.SQLException {
        throw unavailable();
    }

    public void setFetchDirection(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getFetchDirection() throws java.sql.SQLException {
        throw unavailable();
    }

    public void setFetchSize(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getFetchSize() throws java.sql.SQLException {
        throw unavailable();
    }

    public int getType() throws java.sql.SQLException {
        throw unavailable();
    }

    public int getConcurrency() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean rowUpdated() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean rowInserted() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean rowDeleted() throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNull(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBoolean(int a0, boolean a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateByte(int a0, byte a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateShort(int a0, short a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateInt(int a0, int a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateLong(int a0, long a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateFloat(int a0, float a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDouble(int a0, double a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBigDecimal(int a0, java.math.BigDecimal a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateString(int a0, java.lang.String a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBytes(int a0, byte[] a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDate(int a0, java.sql.Date a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTime(int a0, java.sql.Time a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTimestamp(int a0, java.sql.Timestamp a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(int a0, java.io.Reader a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(int a0, java.lang.Object a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(int a0, java.lang.Object a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNull(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBoolean(java.lang.String a0, boolean a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateByte(java.lang.String a0, byte a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateShort(java.lang.String a0, short a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateInt(java.lang.String a0, int a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateLong(java.lang.String a0, long a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateFloat(java.lang.String a0, float a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDouble(java.lang.String a0, double a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBigDecimal(java.lang.String a0, java.math.BigDecimal a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateString(java.lang.String a0, java.lang.String a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBytes(java.lang.String a0, byte[] a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDate(java.lang.String a0, java.sql.Date a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTime(java.lang.String a0, java.sql.Time a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTimestamp(java.lang.String a0, java.sql.Timestamp a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(java.lang.String a0, java.io.InputStream a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(java.lang.String a0, java.io.InputStream a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(java.lang.String a0, java.io.Reader a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(java.lang.String a0, java.lang.Object a1, int a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(java.lang.String a0, java.lang.Object a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void insertRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public void deleteRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public void refreshRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public void cancelRowUpdates() throws java.sql.SQLException {
        throw unavailable();
    }

    public void moveToInsertRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public void moveToCurrentRow() throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Statement getStatement() throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.Object getObject(int a0, java.util.Map<java.lang.String, java.lang.Class<?>> a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Ref getRef(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Blob getBlob(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Clob getClob(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Array getArray(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.Object getObject(java.lang.String a0, java.util.Map<java.lang.String, java.lang.Class<?>> a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Ref getRef(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Blob getBlob(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Clob getClob(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Array getArray(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(int a0, java.util.Calendar a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(java.lang.String a0, java.util.Calendar a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(int a0, java.util.Calendar a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(java.lang.String a0, java.util.Calendar a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(int a0, java.util.Calendar a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(java.lang.String a0, java.util.Calendar a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.net.URL getURL(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.net.URL getURL(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRef(int a0, java.sql.Ref a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRef(java.lang.String a0, java.sql.Ref a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(int a0, java.sql.Blob a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(java.lang.String a0, java.sql.Blob a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(int a0, java.sql.Clob a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(java.lang.String a0, java.sql.Clob a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateArray(int a0, java.sql.Array a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateArray(java.lang.String a0, java.sql.Array a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.RowId getRowId(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.RowId getRowId(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRowId(int a0, java.sql.RowId a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRowId(java.lang.String a0, java.sql.RowId a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getHoldability() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isClosed() throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNString(int a0, java.lang.String a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNString(java.lang.String a0, java.lang.String a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(int a0, java.sql.NClob a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(java.lang.String a0, java.sql.NClob a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.NClob getNClob(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.NClob getNClob(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.SQLXML getSQLXML(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.SQLXML getSQLXML(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateSQLXML(int a0, java.sql.SQLXML a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateSQLXML(java.lang.String a0, java.sql.SQLXML a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getNString(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getNString(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getNCharacterStream(int a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getNCharacterStream(java.lang.String a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(java.lang.String a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(java.lang.String a0, java.io.InputStream a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(java.lang.String a0, java.io.InputStream a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(java.lang.String a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(int a0, java.io.InputStream a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(java.lang.String a0, java.io.InputStream a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(java.lang.String a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(java.lang.String a0, java.io.Reader a1, long a2) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(int a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(java.lang.String a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(int a0, java.io.InputStream a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(int a0, java.io.InputStream a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(int a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(java.lang.String a0, java.io.InputStream a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(java.lang.String a0, java.io.InputStream a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(java.lang.String a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(int a0, java.io.InputStream a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(java.lang.String a0, java.io.InputStream a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(int a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(java.lang.String a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(int a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(java.lang.String a0, java.io.Reader a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public <T> T getObject(int a0, java.lang.Class<T> a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public <T> T getObject(java.lang.String a0, java.lang.Class<T> a1) throws java.sql.SQLException {
        throw unavailable();
    }

    public <T> T unwrap(java.lang.Class<T> a0) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isWrapperFor(java.lang.Class<?> a0) throws java.sql.SQLException {
        throw unavailable();
    }
}
