/*
 * Implements the full JDBC ResultSet interface for a table with nothing in it, so code that reads
 * query results can take an unreadable table without special cases. Every cursor move answers
 * false, and every position query reports no current row. Every column getter, updater and row
 * operation throws SQLException, because no row is ever current. Type, concurrency, holdability
 * and fetch settings return fixed constants, and metadata comes from EmptyResultSetMetadataCmn.
 * The only state is the closed flag, which close sets and isClosed reads; every other method
 * answers the same before and after close.
 */
package com.ralnoro.analytics.ui.dsview;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A result set without columns or rows, for a table that cannot be read (a library that is not
 * assigned, a data set that does not exist): it is positioned before a first row that never comes.
 */
public class EmptyResultSetCmn implements ResultSet {

    /**
     * Starts false; close sets it to true and nothing sets it back.
     */
    private boolean _closed = false;

    /**
     * Returns false for every position, whether positive, negative or zero, because there is no
     * row to land on; under JDBC a false result means the cursor is not on a row.
     */
    public boolean absolute(int p0) throws SQLException {
        return false;
    }
    /**
     * Does nothing because there are no rows to move past; isAfterLast still reports false
     * afterwards.
     */
    public void afterLast() throws SQLException {
    }
    /**
     * Does nothing; the cursor has no row before which it could be placed, so there is nothing to
     * move.
     */
    public void beforeFirst() throws SQLException {
    }
    /**
     * Throws because no row can ever be updated, so there are no pending changes to cancel; it
     * uses the same message as the getters.
     */
    public void cancelRowUpdates() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Does nothing because getWarnings always returns null, so there are never warnings to clear.
     */
    public void clearWarnings() throws SQLException {
    }
    /**
     * Can be called any number of times; the flag simply stays true, and no other resource is held
     * or released.
     */
    public void close() throws SQLException {
        _closed = true;
    }
    /**
     * Throws because there is never a current row to delete.
     */
    public void deleteRow() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Throws for every label because the result set has no columns; the message puts the label
     * after "No column", so "NAME" gives "No column NAME" and a null label gives "No column null".
     */
    public int findColumn(String p0) throws SQLException {
        throw new SQLException("No column " + p0);
    }
    /**
     * Returns false because there is no first row, and the cursor does not move.
     */
    public boolean first() throws SQLException {
        return false;
    }
    /**
     * Each column getter, by index or by label, throws regardless of the argument; the index is
     * not checked first, so 0, 1 and out-of-range values all fail the same way.
     */
    public Array getArray(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Array getArray(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public InputStream getAsciiStream(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public InputStream getAsciiStream(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * The overloads with a scale argument throw in the same way; the scale is never examined.
     */
    public BigDecimal getBigDecimal(String p0, int p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public BigDecimal getBigDecimal(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public BigDecimal getBigDecimal(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public InputStream getBinaryStream(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public InputStream getBinaryStream(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Blob getBlob(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Blob getBlob(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public boolean getBoolean(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public boolean getBoolean(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public byte getByte(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public byte getByte(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public byte[] getBytes(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public byte[] getBytes(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Stream and reader getters throw before any stream is created, so callers have nothing to
     * close.
     */
    public Reader getCharacterStream(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Reader getCharacterStream(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Clob getClob(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Clob getClob(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Read-only concurrency matches every update method throwing.
     */
    public int getConcurrency() throws SQLException {
        return CONCUR_READ_ONLY;
    }
    /**
     * Throws rather than returning a name, because no cursor is ever opened for this result set.
     */
    public String getCursorName() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Date getDate(String p0, Calendar p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Date getDate(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Date getDate(int p0, Calendar p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Date getDate(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public double getDouble(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public double getDouble(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Stays FETCH_FORWARD whatever setFetchDirection was given, because that setter ignores its
     * argument.
     */
    public int getFetchDirection() throws SQLException {
        return FETCH_FORWARD;
    }
    /**
     * Zero is the JDBC value for no fetch-size hint, and it stays zero because setFetchSize
     * ignores its argument.
     */
    public int getFetchSize() throws SQLException {
        return 0;
    }
    public float getFloat(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public float getFloat(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Returns a fixed holdability; there is no statement or transaction whose setting could apply.
     */
    public int getHoldability() throws SQLException {
        return HOLD_CURSORS_OVER_COMMIT;
    }
    public int getInt(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public int getInt(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public long getLong(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public long getLong(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Builds a new EmptyResultSetMetadataCmn on each call, so two calls never return the same
     * instance.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return new EmptyResultSetMetadataCmn();
    }
    public Reader getNCharacterStream(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Reader getNCharacterStream(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public NClob getNClob(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public NClob getNClob(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public String getNString(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public String getNString(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * The typed and map-based getObject overloads throw before looking at the requested class or
     * type map.
     */
    public <T> T getObject(String p0, java.lang.Class<T> p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Object getObject(String p0, java.util.Map<java.lang.String, java.lang.Class<?>> p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Object getObject(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public <T> T getObject(int p0, java.lang.Class<T> p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Object getObject(int p0, java.util.Map<java.lang.String, java.lang.Class<?>> p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Object getObject(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Ref getRef(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Ref getRef(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Zero is the JDBC value for no current row, which is always the case here.
     */
    public int getRow() throws SQLException {
        return 0;
    }
    public RowId getRowId(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public RowId getRowId(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public SQLXML getSQLXML(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public SQLXML getSQLXML(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public short getShort(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public short getShort(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Returns null because this result set is not produced by any Statement; callers that reach
     * the statement through it, for example to close it, must check for null.
     */
    public Statement getStatement() throws SQLException {
        return null;
    }
    public String getString(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public String getString(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Time getTime(String p0, Calendar p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Time getTime(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Time getTime(int p0, Calendar p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Time getTime(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Timestamp getTimestamp(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public Timestamp getTimestamp(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * The type is forward-only, yet absolute, first, last, previous and relative answer false
     * rather than throwing.
     */
    public int getType() throws SQLException {
        return TYPE_FORWARD_ONLY;
    }
    public URL getURL(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public URL getURL(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * The deprecated Unicode stream getters throw as well.
     */
    public InputStream getUnicodeStream(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public InputStream getUnicodeStream(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Null is the JDBC value for no warnings, and nothing here ever records one.
     */
    public SQLWarning getWarnings() throws SQLException {
        return null;
    }
    /**
     * Throws, like every other method that would write a row.
     */
    public void insertRow() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Returns false because JDBC reports false here when a result set has no rows.
     */
    public boolean isAfterLast() throws SQLException {
        return false;
    }
    /**
     * Returns false because JDBC's isBeforeFirst is false when there are no rows, so a caller that
     * uses it to check for data sees none.
     */
    public boolean isBeforeFirst() throws SQLException {
        return false;
    }
    /**
     * Reflects only whether close has been called; every other method behaves the same either way.
     */
    public boolean isClosed() throws SQLException {
        return _closed;
    }
    /**
     * Returns false because no row can be first; isLast below does the same for the last row.
     */
    public boolean isFirst() throws SQLException {
        return false;
    }
    public boolean isLast() throws SQLException {
        return false;
    }
    /**
     * Returns false for every class, including ResultSet itself, which is consistent with unwrap
     * always throwing.
     */
    public boolean isWrapperFor(java.lang.Class<?> p0) throws SQLException {
        return false;
    }
    /**
     * Returns false because there is no last row, and the cursor does not move.
     */
    public boolean last() throws SQLException {
        return false;
    }
    /**
     * Throws; moveToInsertRow below also throws, so the insert-row path can never be entered.
     */
    public void moveToCurrentRow() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void moveToInsertRow() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Always returns false, so a loop of the form while (rs.next()) runs zero times; repeated
     * calls keep returning false and never throw.
     */
    public boolean next() throws SQLException {
        return false;
    }
    /**
     * Returns false; there is no earlier row to move to.
     */
    public boolean previous() throws SQLException {
        return false;
    }
    /**
     * Throws because there is no current row to reload.
     */
    public void refreshRow() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Returns false for every offset, including 0, since there is no current row to move from.
     */
    public boolean relative(int p0) throws SQLException {
        return false;
    }
    /**
     * Returns false because no row exists to have been deleted; rowInserted and rowUpdated below
     * return false for the same reason.
     */
    public boolean rowDeleted() throws SQLException {
        return false;
    }
    public boolean rowInserted() throws SQLException {
        return false;
    }
    public boolean rowUpdated() throws SQLException {
        return false;
    }
    /**
     * Ignores the direction, so getFetchDirection keeps returning FETCH_FORWARD.
     */
    public void setFetchDirection(int p0) throws SQLException {
    }
    /**
     * Ignores the size, so getFetchSize keeps returning 0.
     */
    public void setFetchSize(int p0) throws SQLException {
    }
    /**
     * Throws for every class, even ResultSet, with a different message from the row errors, which
     * matches isWrapperFor returning false.
     */
    public <T> T unwrap(java.lang.Class<T> p0) throws SQLException {
        throw new SQLException("Not a wrapper");
    }
    /**
     * Each updater, by index or by label, throws without reading its value; this agrees with the
     * read-only concurrency.
     */
    public void updateArray(String p0, Array p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateArray(int p0, Array p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * The stream updaters with an int length, a long length or no length all throw, and the stream
     * argument is never read or closed.
     */
    public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateAsciiStream(String p0, InputStream p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateAsciiStream(int p0, InputStream p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBinaryStream(String p0, InputStream p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBinaryStream(int p0, InputStream p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Blob and clob updaters throw whether they are given an InputStream, a Reader or a Blob, Clob
     * or NClob object.
     */
    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBlob(String p0, InputStream p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBlob(String p0, Blob p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBlob(int p0, InputStream p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBlob(int p0, Blob p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBoolean(String p0, boolean p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBoolean(int p0, boolean p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateByte(String p0, byte p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateByte(int p0, byte p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBytes(String p0, byte[] p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateBytes(int p0, byte[] p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateCharacterStream(String p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateCharacterStream(int p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateClob(String p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateClob(String p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateClob(String p0, Clob p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateClob(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateClob(int p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateClob(int p0, Clob p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateDate(String p0, Date p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateDate(int p0, Date p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateDouble(String p0, double p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateDouble(int p0, double p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateFloat(String p0, float p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateFloat(int p0, float p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateInt(String p0, int p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateInt(int p0, int p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateLong(String p0, long p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateLong(int p0, long p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNCharacterStream(String p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNCharacterStream(int p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNClob(String p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNClob(String p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNClob(String p0, NClob p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNClob(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNClob(int p0, Reader p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNClob(int p0, NClob p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNString(String p0, String p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNString(int p0, String p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Throws like the others, even though no value is supplied.
     */
    public void updateNull(String p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateNull(int p0) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * The updateObject overloads with a scale or length argument throw before using it.
     */
    public void updateObject(String p0, Object p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateObject(String p0, Object p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateObject(int p0, Object p1, int p2) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateObject(int p0, Object p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateRef(String p0, Ref p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateRef(int p0, Ref p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Throws because there is no current row whose changes could be written.
     */
    public void updateRow() throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateRowId(String p0, RowId p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateRowId(int p0, RowId p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateSQLXML(String p0, SQLXML p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateSQLXML(int p0, SQLXML p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateShort(String p0, short p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateShort(int p0, short p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateString(String p0, String p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateString(int p0, String p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateTime(String p0, Time p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateTime(int p0, Time p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateTimestamp(String p0, Timestamp p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    public void updateTimestamp(int p0, Timestamp p1) throws SQLException {
        throw new SQLException("The result set has no rows");
    }
    /**
     * Returns false because no column value can ever be read, so no value could have been SQL
     * NULL.
     */
    public boolean wasNull() throws SQLException {
        return false;
    }
}
