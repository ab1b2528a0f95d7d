/*
 * Wraps a JDBC ResultSet so that each wrapper stays recorded in a shared static list from
 * construction until its close method succeeds, and printOpenKeys reports the ones still listed.
 * The constructor builds a key from a counter, the creation time and a filtered stack trace made
 * by createKey, then adds it to the list while holding that list's lock. close closes the wrapped
 * set and then removes the key under the same lock. Every other ResultSet method forwards to the
 * wrapped object unchanged. The counter, the list and the lock are static, so all instances and
 * threads share them.
 */
package com.ralnoro.analytics.risk.c_midtier.util;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class TrackResultSetClosing implements ResultSet
{
	/**
	 * Sequence number shared by all instances. It is read and incremented only inside the lock on
	 * _trackingKeys, so two constructors never take the same value at the same time.
	 */
	private static int  s_id 	  	 = 0;
	/**
	 * Keys of wrappers that have been constructed but not yet closed, in creation order. The list
	 * also serves as the monitor for every access to itself and to s_id, because ArrayList does no
	 * locking of its own.
	 */
	private static ArrayList<String> _trackingKeys = new ArrayList<String>();
	/**
	 * Assigned once in the constructor. close uses this exact string to find and remove this
	 * instance's entry.
	 */
	private String _trackingKey 	 = "";

    /**
     * The real result set that every call is forwarded to. It is set once in the constructor and
     * never replaced.
     */
    private ResultSet subject;
    
    /**
     * Prints nothing when the list is empty. Otherwise it prints a header with the count to
     * standard error, then each key with its index to standard output, then a closing rule to
     * standard error. Holding the lock stops constructors and close from changing the list in the
     * middle of the loop. Any Exception raised while printing is caught and dropped, so the report
     * is simply cut short.
     */
    public static void printOpenKeys()
    {
    	synchronized(_trackingKeys)
    	{
	    	try
	    	{
		 		int count = _trackingKeys.size();
		 		if (count > 0 )
		 		{
	    			System.err.println("\n----------ResultSets are still open.  count="+count+"----------------");
		 			// The index printed is the key's position in the list. It shifts down as
		 			// earlier keys are removed, so it is not the counter value inside the key.
		 			for (int i = 0; i < _trackingKeys.size(); i++)
			 			System.out.println( i +"    " + _trackingKeys.get(i));
	    			System.err.println("\n-----------------------\n");
	 			}
	    	} catch (Exception e ) {}
    	}
    }     	

    
    /**
     * Registers the wrapper before any call can reach it. Example: if s_id is 3, the key is
     * "RstSet_3_" followed by the creation time in milliseconds, a space and the trace text from
     * createKey, and s_id becomes 4. The subject is stored as given with no null check, so a null
     * subject only fails when the first call is forwarded.
     */
    public TrackResultSetClosing(ResultSet subject)
    {
        this.subject = subject;

    	// createKey runs inside the lock, so capturing the stack for one construction holds up
    	// other constructors, close calls and reports until it finishes.
    	synchronized(_trackingKeys)
        {
	    	//--- Key the object
	    	_trackingKey = "RstSet_" + s_id++ + "_" + createKey();
	    	// Appending to the end keeps the list in creation order, and printOpenKeys shows it in
	    	// that order.
	    	_trackingKeys.add(_trackingKey);
        }
    }
    
    /**
     * Exposes the wrapped result set. Closing that object directly skips close here, so its key
     * stays in the list and printOpenKeys still reports it.
     */
    public ResultSet getSubject()
    {
    	return subject;
    }

	/**
	 * Cursor movement and every read pass straight through. The wrapper adds no state to them, so
	 * results and exceptions are exactly those of the wrapped set.
	 */
	@Override
	public boolean next() throws SQLException	
	{
		return subject.next();
	}

	/**
	 * Closes the wrapped set first and deregisters only afterwards. If subject.close throws, the
	 * log line and the removal are skipped and the key stays listed as open. A second close calls
	 * subject.close again and prints the message again, while the removal finds nothing and leaves
	 * the list unchanged. Removal matches by string equality, and the counter prefix keeps each
	 * key distinct.
	 */
	@Override
	public void close() throws SQLException, SQLException
	{
        subject.close();
    	synchronized(_trackingKeys)
    	{
        	// This line is printed on every successful close of the wrapped set, whether or not
        	// the key is still listed.
        	System.out.println("closing result set " + _trackingKey);
    		_trackingKeys.remove(_trackingKey);
    	}
	}

	/**
	 * Refers to the last column read on the wrapped set. This works because every getter here
	 * forwards to that same object.
	 */
	@Override
	public boolean wasNull() throws SQLException
	{
		return subject.wasNull();
	}

	/**
	 * Column indexes are passed on as given, so the numbering and range checks are those of the
	 * wrapped set.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException
	{
		return subject.getString(columnIndex);
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		return subject.getBoolean(columnIndex);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException
	{
		return subject.getByte(columnIndex);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException
	{
		return subject.getShort(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException
	{
		return subject.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException
	{
		return subject.getLong(columnIndex);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException
	{
		return subject.getFloat(columnIndex);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException
	{
		return subject.getDouble(columnIndex);
	}

	/**
	 * The scale is passed through untouched, so any rounding is done by the wrapped set.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		return subject.getBigDecimal(columnIndex, scale);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException
	{
		return subject.getBytes(columnIndex);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException
	{
		return subject.getDate(columnIndex);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException
	{
		return subject.getTime(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		return subject.getTimestamp(columnIndex);
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		return subject.getAsciiStream(columnIndex);
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		return subject.getUnicodeStream(columnIndex);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		return subject.getBinaryStream(columnIndex);
	}

	/**
	 * The name-based getters mirror the index-based ones above and forward the label unchanged.
	 * Lookup rules and case handling are those of the wrapped set.
	 */
	@Override
	public String getString(String columnName) throws SQLException
	{
		return subject.getString(columnName);
	}

	@Override
	public boolean getBoolean(String columnName) throws SQLException
	{
		return subject.getBoolean(columnName);
	}

	@Override
	public byte getByte(String columnName) throws SQLException
	{
		return subject.getByte(columnName);
	}

	@Override
	public short getShort(String columnName) throws SQLException
	{
		return subject.getShort(columnName);
	}

	@Override
	public int getInt(String columnName) throws SQLException
	{
		return subject.getInt(columnName);
	}

	@Override
	public long getLong(String columnName) throws SQLException
	{
		return subject.getLong(columnName);
	}

	@Override
	public float getFloat(String columnName) throws SQLException
	{
		return subject.getFloat(columnName);
	}

	@Override
	public double getDouble(String columnName) throws SQLException
	{
		return subject.getDouble(columnName);
	}

	@Override
	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException
	{
		return subject.getBigDecimal(columnName, scale);
	}

	@Override
	public byte[] getBytes(String columnName) throws SQLException
	{
		return subject.getBytes(columnName);
	}

	@Override
	public Date getDate(String columnName) throws SQLException
	{
		return subject.getDate(columnName);
	}

	@Override
	public Time getTime(String columnName) throws SQLException
	{
		return subject.getTime(columnName);
	}

	@Override
	public Timestamp getTimestamp(String columnName) throws SQLException
	{
		return subject.getTimestamp(columnName);
	}

	@Override
	public InputStream getAsciiStream(String columnName) throws SQLException
	{
		return subject.getAsciiStream(columnName);
	}

	@Override
	public InputStream getUnicodeStream(String columnName) throws SQLException
	{
		return subject.getUnicodeStream(columnName);
	}

	@Override
	public InputStream getBinaryStream(String columnName) throws SQLException
	{
		return subject.getBinaryStream(columnName);
	}

	/**
	 * Warnings come only from the wrapped set; this wrapper never adds any.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		return subject.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException
	{
		subject.clearWarnings();
	}

	@Override
	public String getCursorName() throws SQLException
	{
		return subject.getCursorName();
	}

	/**
	 * The metadata describes the wrapped set's columns; the wrapper itself contributes no columns.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return subject.getMetaData();
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException
	{
		return subject.getObject(columnIndex);
	}

	/**
	 * The typed getObject overloads forward the requested class unchanged, so the wrapped set does
	 * all of the conversion.
	 */
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		return subject.getObject(columnIndex, type);
	}

	public <T> T getObject(String columnName, Class<T> type) throws SQLException
	{
		return subject.getObject(columnName, type);
	}

	public Object getObject(String columnName) throws SQLException
	{
		return subject.getObject(columnName);
	}

	@Override
	public int findColumn(String columnName) throws SQLException
	{
		return subject.findColumn(columnName);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		return subject.getCharacterStream(columnIndex);
	}

	@Override
	public Reader getCharacterStream(String columnName) throws SQLException
	{
		return subject.getCharacterStream(columnName);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		return subject.getBigDecimal(columnIndex);
	}

	@Override
	public BigDecimal getBigDecimal(String columnName) throws SQLException
	{
		return subject.getBigDecimal(columnName);
	}

	/**
	 * Position queries and moves act on the wrapped set's own cursor. This class keeps no cursor
	 * of its own, so calls made here and calls made on getSubject() move the same position.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException
	{
		return subject.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() throws SQLException
	{
		return subject.isAfterLast();
	}

	@Override
	public boolean isFirst() throws SQLException
	{
		return subject.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException
	{
		return subject.isLast();
	}

	@Override
	public void beforeFirst() throws SQLException
	{
		subject.beforeFirst();
	}

	@Override
	public void afterLast() throws SQLException
	{
		subject.afterLast();
	}

	@Override
	public boolean first() throws SQLException
	{
		return subject.first();
	}

	@Override
	public boolean last() throws SQLException
	{
		return subject.last();
	}

	/**
	 * The row number comes straight from the wrapped set, including its value when there is no
	 * current row.
	 */
	@Override
	public int getRow() throws SQLException
	{
		return subject.getRow();
	}

	@Override
	public boolean absolute(int row) throws SQLException
	{
		return subject.absolute(row);
	}

	@Override
	public boolean relative(int rows) throws SQLException
	{
		return subject.relative(rows);
	}

	@Override
	public boolean previous() throws SQLException
	{
		return subject.previous();
	}

	/**
	 * Fetch hints and the type and concurrency queries are forwarded. Whether a hint is honoured
	 * is decided by the wrapped set.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException
	{
		subject.setFetchDirection(direction);
	}

	@Override
	public int getFetchDirection() throws SQLException
	{
		return subject.getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException
	{
		subject.setFetchSize(rows);
	}

	@Override
	public int getFetchSize() throws SQLException
	{
		return subject.getFetchSize();
	}

	@Override
	public int getType() throws SQLException
	{
		return subject.getType();
	}

	@Override
	public int getConcurrency() throws SQLException
	{
		return subject.getConcurrency();
	}

	@Override
	public boolean rowUpdated() throws SQLException
	{
		return subject.rowUpdated();
	}

	@Override
	public boolean rowInserted() throws SQLException
	{
		return subject.rowInserted();
	}

	@Override
	public boolean rowDeleted() throws SQLException
	{
		return subject.rowDeleted();
	}

	/**
	 * The update methods change the wrapped set's current row or insert row. Nothing is written
	 * until updateRow or insertRow is forwarded further down.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException
	{
		subject.updateNull(columnIndex);
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		subject.updateBoolean(columnIndex, x);
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		subject.updateByte(columnIndex, x);
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		subject.updateShort(columnIndex, x);
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		subject.updateInt(columnIndex, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		subject.updateLong(columnIndex, x);
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		subject.updateFloat(columnIndex, x);
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		subject.updateDouble(columnIndex, x);
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		subject.updateBigDecimal(columnIndex, x);
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException
	{
		subject.updateString(columnIndex, x);
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		subject.updateBytes(columnIndex, x);
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		subject.updateDate(columnIndex, x);
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		subject.updateTime(columnIndex, x);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		subject.updateTimestamp(columnIndex, x);
	}

	/**
	 * The int-length stream updates forward the length as given. The long-length and no-length
	 * overloads appear further down.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		subject.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		subject.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		subject.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException
	{
		subject.updateObject(columnIndex, x, scale);
	}

	/**
	 * Without a scale argument, the wrapped set chooses how to handle the value.
	 */
	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		subject.updateObject(columnIndex, x);
	}

	@Override
	public void updateNull(String columnName) throws SQLException
	{
		subject.updateNull(columnName);
	}

	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException
	{
		subject.updateBoolean(columnName, x);
	}

	@Override
	public void updateByte(String columnName, byte x) throws SQLException
	{
		subject.updateByte(columnName, x);
	}

	@Override
	public void updateShort(String columnName, short x) throws SQLException
	{
		subject.updateShort(columnName, x);
	}

	@Override
	public void updateInt(String columnName, int x) throws SQLException
	{
		subject.updateInt(columnName, x);
	}

	@Override
	public void updateLong(String columnName, long x) throws SQLException
	{
		subject.updateLong(columnName, x);
	}

	@Override
	public void updateFloat(String columnName, float x) throws SQLException
	{
		subject.updateFloat(columnName, x);
	}

	@Override
	public void updateDouble(String columnName, double x) throws SQLException
	{
		subject.updateDouble(columnName, x);
	}

	@Override
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
	{
		subject.updateBigDecimal(columnName, x);
	}

	@Override
	public void updateString(String columnName, String x) throws SQLException
	{
		subject.updateString(columnName, x);
	}

	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException
	{
		subject.updateBytes(columnName, x);
	}

	@Override
	public void updateDate(String columnName, Date x) throws SQLException
	{
		subject.updateDate(columnName, x);
	}

	@Override
	public void updateTime(String columnName, Time x) throws SQLException
	{
		subject.updateTime(columnName, x);
	}

	@Override
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException
	{
		subject.updateTimestamp(columnName, x);
	}

	@Override
	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException
	{
		subject.updateAsciiStream(columnName, x, length);
	}

	@Override
	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException
	{
		subject.updateBinaryStream(columnName, x, length);
	}

	@Override
	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException
	{
		subject.updateCharacterStream(columnName, reader, length);
	}

	@Override
	public void updateObject(String columnName, Object x, int scale) throws SQLException
	{
		subject.updateObject(columnName, x, scale);
	}

	@Override
	public void updateObject(String columnName, Object x) throws SQLException
	{
		subject.updateObject(columnName, x);
	}

	/**
	 * Row-level operations run on the wrapped set and none of them touches the tracking list. A
	 * key stays listed until close succeeds, whatever rows were changed.
	 */
	@Override
	public void insertRow() throws SQLException
	{
		subject.insertRow();
	}

	@Override
	public void updateRow() throws SQLException
	{
		subject.updateRow();
	}

	@Override
	public void deleteRow() throws SQLException
	{
		subject.deleteRow();
	}

	@Override
	public void refreshRow() throws SQLException
	{
		subject.refreshRow();
	}

	@Override
	public void cancelRowUpdates() throws SQLException
	{
		subject.cancelRowUpdates();
	}

	@Override
	public void moveToInsertRow() throws SQLException
	{
		subject.moveToInsertRow();
	}

	@Override
	public void moveToCurrentRow() throws SQLException
	{
		subject.moveToCurrentRow();
	}

	/**
	 * Returns whatever statement the wrapped set reports; this class adds no wrapper of its own
	 * around it.
	 */
	@Override
	public Statement getStatement() throws SQLException
	{
		return subject.getStatement();
	}

	/**
	 * The type-map overloads hand the map through unchanged for the wrapped set to apply.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> typeMap) throws SQLException
	{
		return subject.getObject(columnIndex, typeMap);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException
	{
		return subject.getRef(columnIndex);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException
	{
		return subject.getBlob(columnIndex);
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException
	{
		return subject.getClob(columnIndex);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException
	{
		return subject.getArray(columnIndex);
	}

	@Override
	public Object getObject(String columnName, Map<String, Class<?>> typeMap) throws SQLException
	{
		return subject.getObject(columnName, typeMap);
	}

	@Override
	public Ref getRef(String columnName) throws SQLException
	{
		return subject.getRef(columnName);
	}

	@Override
	public Blob getBlob(String columnName) throws SQLException
	{
		return subject.getBlob(columnName);
	}

	@Override
	public Clob getClob(String columnName) throws SQLException
	{
		return subject.getClob(columnName);
	}

	@Override
	public Array getArray(String columnName) throws SQLException
	{
		return subject.getArray(columnName);
	}

	/**
	 * The Calendar overloads pass the calendar through, so time-zone handling belongs to the
	 * wrapped set.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		return subject.getDate(columnIndex, cal);
	}

	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException
	{
		return subject.getDate(columnName, cal);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		return subject.getTime(columnIndex, cal);
	}

	@Override
	public Time getTime(String columnName, Calendar cal) throws SQLException
	{
		return subject.getTime(columnName, cal);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		return subject.getTimestamp(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException
	{
		return subject.getTimestamp(columnName, cal);
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException
	{
		return subject.getURL(columnIndex);
	}

	@Override
	public URL getURL(String columnName) throws SQLException
	{
		return subject.getURL(columnName);
	}

	/**
	 * Ref, Blob, Clob and Array updates are forwarded without the value being copied or inspected.
	 */
	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		subject.updateRef(columnIndex, x);
	}

	@Override
	public void updateRef(String columnName, Ref x) throws SQLException
	{
		subject.updateRef(columnName, x);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		subject.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBlob(String columnName, Blob x) throws SQLException
	{
		subject.updateBlob(columnName, x);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		subject.updateClob(columnIndex, x);
	}

	@Override
	public void updateClob(String columnName, Clob x) throws SQLException
	{
		subject.updateClob(columnName, x);
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		subject.updateArray(columnIndex, x);
	}

	@Override
	public void updateArray(String columnName, Array x) throws SQLException
	{
		subject.updateArray(columnName, x);
	}
	 
	/**
	 * Builds a text fingerprint of the call path that reached it, using the stack trace of a newly
	 * created Exception that is never thrown. Frames are dropped when their text contains one of
	 * the listed substrings or when they have no file name. Runs of kept frames from one class
	 * share a single header. The result begins with the current time in milliseconds and a space.
	 */
	public static String createKey() 
    { 
		Exception exception = new Exception();

		StringBuffer keyB = new StringBuffer();
		StackTraceElement[] ste = exception.getStackTrace();
		String lastClass = "";
		for (int i = 0; i < ste.length; i++)
		{
			String className = ste[i].getClassName();
			String frame = ste[i].toString();
			// Matching is done on the whole frame text, which includes the class, method and file.
			// A match anywhere in it drops the frame; for example, any method named
			// createStatement is skipped, whatever its class.
			boolean ignore = frame.contains("java.awt.EventDispatch")
							|| frame.contains("TrackResultSetClosing") 
							|| frame.contains("TrackJDBCStatementClosing") 
							|| frame.contains("JDBCStatementProxy") 
							|| frame.contains("DelegatingMethodAccessorImpl")
							|| frame.contains("java.lang.reflect.Method")
							|| frame.contains("JDBCConnectionProxy") 
							|| frame.contains("createStatement")
							|| frame.contains("GeneratedMethodAccessor16") 
							|| frame.contains("sun.reflect.Native")
							|| ste[i].getFileName() == null;
			// Skipped frames leave lastClass unchanged. As a result, kept frames of one class that
			// are separated only by skipped frames stay under one header.
			if (ignore)
				continue;
			
			// A new header opens whenever the class differs from the last kept frame, and the
			// previous group is first closed with " ]". The final group gets no closing bracket.
			// Example: kept frames A.run:10, A.go:5 and B.main:3 give "[  CLASS=A FILE: A.java
			// run:10  go:5 ][  CLASS=B FILE: B.java  main:3".
			if (!lastClass.equals(className) )
			{
				if(keyB.length() > 0)
					keyB.append(" ]");
				keyB.append("[  CLASS=" + className 
									+ " FILE: " + ste[i].getFileName() );
			}
			// StackTraceElement reports a negative line number when the line is unknown, and that
			// value is appended as it is.
			keyB.append("  "+ ste[i].getMethodName() + ":" + ste[i].getLineNumber() ) ;
			lastClass = className;
        }
		// If every frame is skipped, the trace part is empty and the result is just the time
		// followed by a space.
		return  (System.currentTimeMillis() + " " + keyB );
    } 

	/**
	 * Unwrapping asks only the wrapped set, so this wrapper's own type is not checked by unwrap or
	 * isWrapperFor here.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return subject.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return subject.isWrapperFor(iface);
	}

	/**
	 * RowId and holdability calls are forwarded without change.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException
	{
		return subject.getRowId( columnIndex);
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException
	{
		return subject.getRowId( columnLabel);
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		subject.updateRowId( columnIndex, x);
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		subject.updateRowId(columnLabel, x);
	}

	@Override
	public int getHoldability() throws SQLException
	{
		return subject.getHoldability();
	}

	/**
	 * Reports the wrapped set's state, not the tracking list. A set closed through getSubject()
	 * reads as closed here while its key is still listed.
	 */
	@Override
	public boolean isClosed() throws SQLException
	{
		return subject.isClosed();
	}

	/**
	 * The national-character string and NClob methods forward to the wrapped set, which decides
	 * any conversion.
	 */
	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException
	{
		subject.updateNString( columnIndex, nString);
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException
	{
		subject.updateNString( columnLabel, nString);
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		subject.updateNClob( columnIndex, nClob);
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		subject.updateNClob( columnLabel, nClob);
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException
	{
		return subject.getNClob( columnIndex);
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException
	{
		return subject.getNClob(columnLabel);
	}

	/**
	 * The returned SQLXML object comes from the wrapped set, and this class does not track it.
	 */
	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		return subject.getSQLXML(columnIndex);
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		return subject.getSQLXML(columnLabel);
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		subject.updateSQLXML( columnIndex, xmlObject);
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		subject.updateSQLXML( columnLabel, xmlObject);
	}

	@Override
	public String getNString(int columnIndex) throws SQLException
	{
		return subject.getNString( columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException
	{
		return subject.getNString( columnLabel);
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		return subject.getNCharacterStream( columnIndex);
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		return subject.getNCharacterStream(columnLabel);
	}

	/**
	 * The long-length stream updates pass the length unchanged. The wrapper neither reads nor
	 * closes the supplied stream or reader.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		subject.updateNCharacterStream( columnIndex, x, length);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		subject.updateNCharacterStream(columnLabel, reader, length);		
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		subject.updateAsciiStream( columnIndex, x, length);		
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		subject.updateBinaryStream( columnIndex, x, length);		
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		subject.updateCharacterStream( columnIndex, x, length);		
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		subject.updateAsciiStream( columnLabel, x, length);		
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		subject.updateBinaryStream( columnLabel, x, length);		
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		subject.updateCharacterStream( columnLabel, reader, length);		
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		subject.updateBlob(columnIndex, inputStream, length);		
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		subject.updateBlob(columnLabel, inputStream, length);		
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		subject.updateClob(columnIndex, reader, length);		
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		subject.updateClob(columnLabel, reader, length);		
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		subject.updateNClob(columnIndex, reader, length);		
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		subject.updateNClob(columnLabel, reader, length);		
	}

	/**
	 * In the overloads without a length, the wrapped set reads the stream or reader until it ends.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		subject.updateNCharacterStream(columnIndex, x);		
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		subject.updateNCharacterStream(columnLabel, reader);		
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		subject.updateAsciiStream(columnIndex, x);		
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		subject.updateBinaryStream(columnIndex, x);		
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		subject.updateCharacterStream(columnIndex, x);		
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		subject.updateAsciiStream(columnLabel, x);		
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		subject.updateBinaryStream(columnLabel, x);		
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		subject.updateCharacterStream(columnLabel, reader);		
	}

	/**
	 * The Blob, Clob and NClob updates from streams or readers go straight through. Like every
	 * method here except the constructor and close, they leave the tracking list untouched.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		subject.updateBlob(columnIndex, inputStream);		
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
	{
		subject.updateBlob(columnLabel, inputStream);		
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		subject.updateClob(columnIndex, reader);		
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		subject.updateClob(columnLabel, reader);		
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		subject.updateNClob(columnIndex, reader);		
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		subject.updateNClob(columnLabel, reader);		
	}
}
