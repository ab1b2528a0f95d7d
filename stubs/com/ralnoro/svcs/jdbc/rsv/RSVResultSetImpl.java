/*
 * Each ResultSet method, from next and the getters through close, isClosed, unwrap and
 * isWrapperFor, throws a fresh SQLException made by unavailable(), so no call returns a row, a
 * value or a status as a working JDBC result set would. The message takes the stored viewer by
 * string concatenation, which gives its toString or the text null. The constructor stores the
 * viewer without a check, and nothing else reads it.
 */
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

    public java.lang.String getString(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean getBoolean(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte getByte(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public short getShort(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getInt(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public long getLong(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public float getFloat(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public double getDouble(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte[] getBytes(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getAsciiStream(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getUnicodeStream(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getBinaryStream(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getString(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean getBoolean(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte getByte(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public short getShort(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getInt(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public long getLong(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public float getFloat(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public double getDouble(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String columnLabel, int scale) throws java.sql.SQLException {
        throw unavailable();
    }

    public byte[] getBytes(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getAsciiStream(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getUnicodeStream(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.InputStream getBinaryStream(java.lang.String columnLabel) throws java.sql.SQLException {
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

    public java.lang.Object getObject(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.Object getObject(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public int findColumn(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getCharacterStream(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getCharacterStream(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.math.BigDecimal getBigDecimal(java.lang.String columnLabel) throws java.sql.SQLException {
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

    public boolean absolute(int row) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean relative(int rows) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean previous() throws java.sql.SQLException {
        throw unavailable();
    }

    public void setFetchDirection(int direction) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getFetchDirection() throws java.sql.SQLException {
        throw unavailable();
    }

    public void setFetchSize(int rows) throws java.sql.SQLException {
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

    public void updateNull(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBoolean(int columnIndex, boolean x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateByte(int columnIndex, byte x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateShort(int columnIndex, short x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateInt(int columnIndex, int x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateLong(int columnIndex, long x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateFloat(int columnIndex, float x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDouble(int columnIndex, double x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateString(int columnIndex, java.lang.String x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBytes(int columnIndex, byte[] x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDate(int columnIndex, java.sql.Date x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTime(int columnIndex, java.sql.Time x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(int columnIndex, java.lang.Object x, int scaleOrLength) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(int columnIndex, java.lang.Object x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNull(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBoolean(java.lang.String columnLabel, boolean x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateByte(java.lang.String columnLabel, byte x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateShort(java.lang.String columnLabel, short x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateInt(java.lang.String columnLabel, int x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateLong(java.lang.String columnLabel, long x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateFloat(java.lang.String columnLabel, float x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDouble(java.lang.String columnLabel, double x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBigDecimal(java.lang.String columnLabel, java.math.BigDecimal x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateString(java.lang.String columnLabel, java.lang.String x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBytes(java.lang.String columnLabel, byte[] x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateDate(java.lang.String columnLabel, java.sql.Date x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTime(java.lang.String columnLabel, java.sql.Time x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateTimestamp(java.lang.String columnLabel, java.sql.Timestamp x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x, int length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x, int length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader reader, int length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(java.lang.String columnLabel, java.lang.Object x, int scaleOrLength) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateObject(java.lang.String columnLabel, java.lang.Object x) throws java.sql.SQLException {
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

    public java.lang.Object getObject(int columnIndex, java.util.Map<java.lang.String, java.lang.Class<?>> map) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Ref getRef(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Blob getBlob(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Clob getClob(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Array getArray(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.Object getObject(java.lang.String columnLabel, java.util.Map<java.lang.String, java.lang.Class<?>> map) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Ref getRef(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Blob getBlob(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Clob getClob(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Array getArray(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Date getDate(java.lang.String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Time getTime(java.lang.String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.Timestamp getTimestamp(java.lang.String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.net.URL getURL(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.net.URL getURL(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRef(int columnIndex, java.sql.Ref x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRef(java.lang.String columnLabel, java.sql.Ref x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(int columnIndex, java.sql.Blob x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(java.lang.String columnLabel, java.sql.Blob x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(int columnIndex, java.sql.Clob x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(java.lang.String columnLabel, java.sql.Clob x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateArray(int columnIndex, java.sql.Array x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateArray(java.lang.String columnLabel, java.sql.Array x) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.RowId getRowId(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateRowId(java.lang.String columnLabel, java.sql.RowId x) throws java.sql.SQLException {
        throw unavailable();
    }

    public int getHoldability() throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isClosed() throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNString(int columnIndex, java.lang.String nString) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNString(java.lang.String columnLabel, java.lang.String nString) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(int columnIndex, java.sql.NClob nClob) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(java.lang.String columnLabel, java.sql.NClob nClob) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.NClob getNClob(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.sql.SQLXML getSQLXML(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateSQLXML(java.lang.String columnLabel, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getNString(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.lang.String getNString(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException {
        throw unavailable();
    }

    public java.io.Reader getNCharacterStream(java.lang.String columnLabel) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(java.lang.String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(java.lang.String columnLabel, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(java.lang.String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(java.lang.String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNCharacterStream(java.lang.String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateBlob(java.lang.String columnLabel, java.io.InputStream inputStream) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateClob(java.lang.String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
        throw unavailable();
    }

    public void updateNClob(java.lang.String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        throw unavailable();
    }

    public <T> T getObject(int columnIndex, java.lang.Class<T> type) throws java.sql.SQLException {
        throw unavailable();
    }

    public <T> T getObject(java.lang.String columnLabel, java.lang.Class<T> type) throws java.sql.SQLException {
        throw unavailable();
    }

    public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException {
        throw unavailable();
    }

    public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException {
        throw unavailable();
    }
}
