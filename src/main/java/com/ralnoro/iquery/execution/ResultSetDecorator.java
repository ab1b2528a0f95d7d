/*
 * Wraps a JDBC ResultSet and forwards every ResultSet method to it unchanged, so a subclass can
 * override only the calls it wants to alter and inherit plain pass-through for the rest. All state
 * lives in the wrapped object: the cursor position, the current row, the insert row buffer, the
 * warnings chain and the open or closed flag. The decorator holds nothing but the reference. Calls
 * therefore follow the wrapped result set's own order rules: move the cursor before reading
 * columns, and call wasNull right after the getter it refers to. No overload here routes through
 * another, so each index variant and each label variant is forwarded on its own.
 */
package com.ralnoro.iquery.execution;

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
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Abstract even though every ResultSet member has a body, so it cannot be constructed directly and
 * is only usable through a subclass, even an empty one. Each method makes exactly one call on the
 * component and adds no logic before or after it, so exceptions and return values reach the caller
 * unchanged.
 */
public abstract class ResultSetDecorator implements  ResultSet {

	/**
	 * The wrapped result set that receives every call. It is protected and not final, so
	 * subclasses can read it to build altered values. They can also replace it, and every later
	 * forwarded call, including close, then goes to the new object.
	 */
	protected ResultSet	_component;

	/**
	 * Stores the reference without checking it. With null, construction succeeds but the first
	 * forwarded call throws NullPointerException. Nothing is copied, so any other holder of the
	 * same component sees and moves the same cursor as this decorator.
	 */
	public ResultSetDecorator(ResultSet component) {
		_component = component;
	}

	/**
	 * Label and index lookups are forwarded separately, never one through the other. For example,
	 * a subclass that overrides only getObject(int) still gets the component's raw value for
	 * getObject("name"), because that call goes straight to the component.
	 */
	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return _component.getObject(columnLabel);
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		return _component.getObject(columnIndex);
	}

	/**
	 * The type map goes to the component untouched. Mapping SQL user-defined types to Java classes
	 * is done there, not here.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> type) throws SQLException {
		return _component.getObject(columnIndex, type);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> type) throws SQLException {
		return _component.getObject(columnLabel, type);
	}

	/**
	 * Typed getters such as this one do not pass through getObject. A subclass that changes values
	 * only in getObject therefore leaves getBoolean, getInt, getString and the others returning
	 * the component's own conversion of the column.
	 */
	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return _component.getBoolean(columnLabel);
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		return _component.getBoolean(columnIndex);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		return _component.getByte(columnIndex);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		return _component.getByte(columnLabel);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		return _component.getShort(columnLabel);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		return _component.getShort(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		return _component.getInt(columnIndex);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		return _component.getInt(columnLabel);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		return _component.getLong(columnIndex);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return _component.getLong(columnLabel);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		return _component.getFloat(columnIndex);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return _component.getFloat(columnLabel);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return _component.getDouble(columnLabel);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		return _component.getDouble(columnIndex);
	}

	/**
	 * Returns whatever array the component hands back. The decorator makes no copy of it.
	 */
	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return _component.getBytes(columnLabel);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		return _component.getBytes(columnIndex);
	}

	/**
	 * This is the main cursor move, and the cursor belongs to the component. It returns false once
	 * the cursor passes the last row, after which column reads fail in the component. A subclass
	 * that reads ahead by calling next on _component changes the row that every later getter here
	 * sees.
	 */
	@Override
	public boolean next() throws SQLException {
		return _component.next();
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		return _component.getURL(columnLabel);
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		return _component.getURL(columnIndex);
	}

	/**
	 * Reports the component's scroll type. The positioning calls below (previous, first, last,
	 * absolute, relative) are forwarded whatever that type is. On a forward-only component, any
	 * SQLException they raise comes straight from the component.
	 */
	@Override
	public int getType() throws SQLException {
		return _component.getType();
	}

	@Override
	public boolean previous() throws SQLException {
		return _component.previous();
	}

	/**
	 * Closing the decorator closes the component. No separate closed state is kept here, so
	 * afterwards every forwarded call behaves exactly as it would on the closed component.
	 */
	@Override
	public void close() throws SQLException {
		_component.close();
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		return _component.getString(columnIndex);
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		return _component.getString(columnLabel);
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		return _component.getRef(columnLabel);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		return _component.getRef(columnIndex);
	}

	/**
	 * The calendar is passed through for the component to use when it builds the Time value. No
	 * time zone handling is added at this level, and the same holds for the Date and Timestamp
	 * overloads.
	 */
	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return _component.getTime(columnIndex, cal);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return _component.getTime(columnLabel, cal);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		return _component.getTime(columnLabel);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		return _component.getTime(columnIndex);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return _component.getDate(columnLabel, cal);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return _component.getDate(columnIndex, cal);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return _component.getDate(columnLabel);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		return _component.getDate(columnIndex);
	}

	/**
	 * Refers to the component's most recent column read. If a subclass getter returns a value
	 * without reading the component, the answer still describes the earlier read. For example,
	 * after getString(1) on an SQL NULL, an overridden getInt(2) that skips the component leaves
	 * wasNull returning true.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return _component.wasNull();
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return _component.getBigDecimal(columnLabel);
	}

	/**
	 * The scale goes to the component unchanged. No rounding or rescaling is applied here, so any
	 * such result comes from the component.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return _component.getBigDecimal(columnLabel, scale);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return _component.getBigDecimal(columnIndex);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return _component.getBigDecimal(columnIndex, scale);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return _component.getTimestamp(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return _component.getTimestamp(columnLabel, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return _component.getTimestamp(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return _component.getTimestamp(columnIndex);
	}

	/**
	 * Stream getters return streams owned by the component. Under the ResultSet contract, the data
	 * should be read before the next getter call or cursor move on the component, because those
	 * can invalidate an unread stream.
	 */
	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return _component.getAsciiStream(columnLabel);
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return _component.getAsciiStream(columnIndex);
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return _component.getUnicodeStream(columnIndex);
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return _component.getUnicodeStream(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return _component.getBinaryStream(columnIndex);
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return _component.getBinaryStream(columnLabel);
	}

	/**
	 * The warnings chain is the component's. clearWarnings below clears that same chain, so other
	 * holders of the component lose the warnings too.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		return _component.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		_component.clearWarnings();
	}

	@Override
	public String getCursorName() throws SQLException {
		return _component.getCursorName();
	}

	/**
	 * The metadata describes the component's columns. If a subclass changes the type or meaning of
	 * values through overridden getters, the metadata still reports the component's column types
	 * unless getMetaData is also overridden.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return _component.getMetaData();
	}

	/**
	 * The component resolves the label to a 1-based index. That index is usable with the index
	 * getters here, because both forms reach the same component.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return _component.findColumn(columnLabel);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return _component.getCharacterStream(columnIndex);
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return _component.getCharacterStream(columnLabel);
	}

	/**
	 * These position queries read the component's cursor state. They stay consistent with next and
	 * the other moves because no position is cached at this level.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		return _component.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return _component.isAfterLast();
	}

	@Override
	public boolean isFirst() throws SQLException {
		return _component.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException {
		return _component.isLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		_component.beforeFirst();
	}

	@Override
	public void afterLast() throws SQLException {
		_component.afterLast();
	}

	@Override
	public boolean first() throws SQLException {
		return _component.first();
	}

	@Override
	public boolean last() throws SQLException {
		return _component.last();
	}

	@Override
	public int getRow() throws SQLException {
		return _component.getRow();
	}

	/**
	 * Row arithmetic is done by the component. For example, absolute(3) followed by relative(-1)
	 * lands on row 2, so getRow then returns 2. Under the ResultSet contract, absolute(-1) moves
	 * to the last row.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		return _component.absolute(row);
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		return _component.relative(rows);
	}

	/**
	 * Fetch direction and size are only hints, passed through as given. Under the JDBC contract, a
	 * fetch size of 0 lets the driver choose.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		_component.setFetchDirection(direction);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return _component.getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		_component.setFetchSize(rows);
	}

	@Override
	public int getFetchSize() throws SQLException {
		return _component.getFetchSize();
	}

	@Override
	public int getConcurrency() throws SQLException {
		return _component.getConcurrency();
	}

	/**
	 * Whether an update, insert or delete is visible is detected by the component. The decorator
	 * keeps no record of the changes made through it.
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		return _component.rowUpdated();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return _component.rowInserted();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return _component.rowDeleted();
	}

	/**
	 * Update calls change the component's current row, or its insert row after moveToInsertRow.
	 * Under the ResultSet contract, they reach the database only when updateRow or insertRow runs,
	 * and cancelRowUpdates or a cursor move first discards them.
	 */
	@Override
	public void updateNull(String columnLabel) throws SQLException {
		_component.updateNull(columnLabel);
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		_component.updateNull(columnIndex);
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		_component.updateBoolean(columnLabel, x);
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		_component.updateBoolean(columnIndex, x);
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		_component.updateByte(columnIndex, x);
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		_component.updateByte(columnLabel, x);
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		_component.updateShort(columnIndex, x);
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		_component.updateShort(columnLabel, x);
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		_component.updateInt(columnLabel, x);
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		_component.updateInt(columnIndex, x);
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		_component.updateLong(columnLabel, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		_component.updateLong(columnIndex, x);
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		_component.updateFloat(columnLabel, x);
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		_component.updateFloat(columnIndex, x);
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		_component.updateDouble(columnIndex, x);
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		_component.updateDouble(columnLabel, x);
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		_component.updateBigDecimal(columnIndex, x);
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		_component.updateBigDecimal(columnLabel, x);
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		_component.updateString(columnLabel, x);
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		_component.updateString(columnIndex, x);
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		_component.updateBytes(columnIndex, x);
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		_component.updateBytes(columnLabel, x);
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		_component.updateDate(columnIndex, x);
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		_component.updateDate(columnLabel, x);
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		_component.updateTime(columnIndex, x);
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		_component.updateTime(columnLabel, x);
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		_component.updateTimestamp(columnLabel, x);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		_component.updateTimestamp(columnIndex, x);
	}

	/**
	 * The int-length and long-length overloads are forwarded separately, with no conversion
	 * between them. A subclass that overrides this int version does not intercept the long version
	 * further down.
	 */
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		_component.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		_component.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		_component.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		_component.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		_component.updateCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		_component.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		_component.updateObject(columnLabel, x);
	}

	/**
	 * Under the ResultSet contract, scaleOrLength means the digits after the decimal point for
	 * DECIMAL and NUMERIC values, and the data length for stream or reader values. It is passed on
	 * unchanged for the component to interpret.
	 */
	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		_component.updateObject(columnIndex, x, scaleOrLength);
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		_component.updateObject(columnIndex, x);
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		_component.updateObject(columnLabel, x, scaleOrLength);
	}

	/**
	 * Valid only while the component sits on its insert row. The order is: moveToInsertRow, then
	 * the update calls, then insertRow, then moveToCurrentRow to get back to the earlier position.
	 */
	@Override
	public void insertRow() throws SQLException {
		_component.insertRow();
	}

	@Override
	public void updateRow() throws SQLException {
		_component.updateRow();
	}

	@Override
	public void deleteRow() throws SQLException {
		_component.deleteRow();
	}

	@Override
	public void refreshRow() throws SQLException {
		_component.refreshRow();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		_component.cancelRowUpdates();
	}

	/**
	 * The component remembers the row it was on when moving to the insert row, and
	 * moveToCurrentRow below returns to it. Neither position is tracked here.
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
		_component.moveToInsertRow();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		_component.moveToCurrentRow();
	}

	/**
	 * Returns the component's statement, not an object that refers to this decorator.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		return _component.getStatement();
	}

	/**
	 * LOB getters return the component's Blob, Clob, Array and similar objects as they are,
	 * without copying them.
	 */
	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		return _component.getBlob(columnLabel);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		return _component.getBlob(columnIndex);
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		return _component.getClob(columnIndex);
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		return _component.getClob(columnLabel);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		return _component.getArray(columnIndex);
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		return _component.getArray(columnLabel);
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		_component.updateRef(columnIndex, x);
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		_component.updateRef(columnLabel, x);
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		_component.updateBlob(columnLabel, x);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		_component.updateBlob(columnIndex, x);
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		_component.updateClob(columnLabel, x);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		_component.updateClob(columnIndex, x);
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		_component.updateArray(columnLabel, x);
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		_component.updateArray(columnIndex, x);
	}

	/**
	 * Reports the component's holdability, which governs whether the cursor survives a commit.
	 * Nothing here changes it.
	 */
	@Override
	public int getHoldability() throws SQLException {
		return _component.getHoldability();
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return _component.getNCharacterStream(columnIndex);
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return _component.getNCharacterStream(columnLabel);
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		return _component.getNClob(columnIndex);
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		return _component.getNClob(columnLabel);
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		return _component.getNString(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		return _component.getNString(columnLabel);
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		return _component.getRowId(columnIndex);
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		return _component.getRowId(columnLabel);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return _component.getSQLXML(columnIndex);
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return _component.getSQLXML(columnLabel);
	}

	/**
	 * No closed flag is kept here, so the answer tracks the component. That includes the component
	 * being closed through another reference to the same object.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return _component.isClosed();
	}

	/**
	 * The length-less overloads are forwarded separately from the length-taking ones. The
	 * component reads the stream until it ends.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		_component.updateAsciiStream(columnIndex, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		_component.updateAsciiStream(columnLabel, x);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		_component.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		_component.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		_component.updateBinaryStream(columnIndex, x);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		_component.updateBinaryStream(columnLabel, x);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		_component.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		_component.updateBinaryStream(columnLabel, x, length);
	}

	/**
	 * The stream is passed to the component, which consumes it. With a length, the component reads
	 * that many bytes, and the Reader-based Clob and NClob overloads below follow the same
	 * pattern.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		_component.updateBlob(columnIndex, inputStream);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		_component.updateBlob(columnLabel, inputStream);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		_component.updateBlob(columnIndex, inputStream, length);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		_component.updateBlob(columnLabel, inputStream, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		_component.updateCharacterStream(columnIndex, x);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		_component.updateCharacterStream(columnLabel, reader);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		_component.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		_component.updateCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		_component.updateClob(columnIndex, reader);
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		_component.updateClob(columnLabel, reader);
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		_component.updateClob(columnIndex, reader, length);
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		_component.updateClob(columnLabel, reader, length);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		_component.updateNCharacterStream(columnIndex, x);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		_component.updateNCharacterStream(columnLabel, reader);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		_component.updateNCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		_component.updateNCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		_component.updateNClob(columnIndex, nClob);
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		_component.updateNClob(columnLabel, nClob);
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		_component.updateNClob(columnIndex, reader);
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		_component.updateNClob(columnLabel, reader);
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		_component.updateNClob(columnIndex, reader, length);
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		_component.updateNClob(columnLabel, reader, length);
	}

	/**
	 * National-character strings are forwarded like plain strings. Any character set handling
	 * happens in the component.
	 */
	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		_component.updateNString(columnIndex, nString);
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		_component.updateNString(columnLabel, nString);
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		_component.updateRowId(columnIndex, x);
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		_component.updateRowId(columnLabel, x);
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		_component.updateSQLXML(columnIndex, xmlObject);
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		_component.updateSQLXML(columnLabel, xmlObject);
	}

	/**
	 * Only the component is asked, so the decorator itself is invisible here. For example,
	 * isWrapperFor(ResultSetDecorator.class) returns whatever the component answers, and unwrap
	 * returns the component's result rather than this object.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return _component.isWrapperFor(iface);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return _component.unwrap(iface);
	}

}
