/*
 * Joins two JDBC result sets side by side so they read as one row: the left set's columns come
 * first, then the right set's. newInstance wraps a handler of this class in a dynamic
 * JoinedResultSet proxy. Index-based column access is routed by getResultSet and
 * getResultSetIndex, which compare the index with the left side's column count from the combined
 * metadata built in the constructor and in join. Label-based access resolves the label to a joined
 * index through findColumn only to choose a side, then hands the label itself to that side.
 * Cursor, fetch and row-edit calls go to both sides, left first, while most status queries answer
 * from the left side when it exists.
 */
package com.ralnoro.analytics.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class JoinedResultSetProxy extends ResultSetProxy {
    
    /**
     * Builds a dynamic proxy that implements only JoinedResultSet, with a fresh handler over the
     * two sides. Proxy.newProxyInstance requires an InvocationHandler and this class defines no
     * invoke, so calls on the returned object go to the invoke inherited from ResultSetProxy.
     * Either argument may be null; that side then contributes null metadata.
     */
    public static JoinedResultSet newInstance(ResultSet left, ResultSet right) {
        JoinedResultSet rs = (JoinedResultSet) java.lang.reflect.Proxy.newProxyInstance(
                JoinedResultSet.class.getClassLoader(),
                new Class[] { JoinedResultSet.class },
                new JoinedResultSetProxy(left, right));
        return rs;		
    }

    /**
     * Single-set constructor inherited from the parent; it leaves the left, right, metadata and
     * statement fields null until join fills them.
     */
    protected JoinedResultSetProxy(ResultSet resultset) {
        super(resultset);
    }
        
    /**
     * Supplies joined columns 1 through its own column count.
     */
    private ResultSet _left;
    /**
     * Supplies the remaining columns; after repeated joins it may itself be a joined proxy holding
     * further sides.
     */
    private ResultSet _right;
    /**
     * Combined metadata whose left() part supplies the column count that splits indexes between
     * the sides, so it has to be rebuilt whenever a side changes.
     */
    private JoinedResultSetMetaData _metadata;
    /**
     * Built lazily by getStatement and reused on every later call.
     */
    private JoinedStatement _statement;
    /**
     * Set by every column lookup so that wasNull can ask the side that was actually read; null
     * until the first column access.
     */
    private ResultSet _lastRead;
    
    public JoinedResultSetProxy(ResultSet left, ResultSet right) {
        _left = left;
        _right = right;

        ResultSetMetaData leftMetaData = null;
        ResultSetMetaData rightMetaData = null;
        // Metadata failures are swallowed per side: a side whose getMetaData throws contributes
        // null metadata instead of failing construction.
        try {
            leftMetaData = (_left != null) ? _left.getMetaData() : null;
        } 
        catch(SQLException ignore) {
            
        }
        
        try {
            rightMetaData = (_right != null) ? _right.getMetaData() : null;
        }
        catch(SQLException ignore) {
            
        }
        
        // Built even when both metadata values are null, so _metadata is never left unset by this
        // constructor.
        _metadata = JoinedResultSetMetaDataProxy.newInstance(leftMetaData, rightMetaData);
    }
    
    /**
     * Both accessors return the current sides, which join may since have replaced.
     */
    public ResultSet left() { return _left; }
    public ResultSet right() { return _right; }
    
    /**
     * Adds a result set to the right of the existing columns and rebuilds the metadata. If only a
     * right side exists, that side moves to the left and the new set becomes the right. Otherwise
     * an empty slot is filled, left first. With both sides present, the right side becomes a
     * nested joined proxy of the old right plus the new set. Example: sides A (2 columns) and B (3
     * columns) joined with C give left A and right (B,C), so joined column 4 is B's column 2 and
     * joined column 7 is C's column 2.
     */
    public void join(ResultSet resultSet) {
        // A null argument leaves the sides and the existing metadata unchanged.
        if(resultSet == null)
            return;
        
        if(_left == null && _right != null) {
            _left = _right;
            _right = resultSet;
        }
        else if(_left == null)
            _left = resultSet;
        else if (_right == null)
            _right = resultSet;
        else
            _right = newInstance(_right, resultSet);
        
        // The metadata must be rebuilt here because getResultSet splits on the left column count
        // it holds. Failures again become null metadata for that side.
        ResultSetMetaData leftMetaData = null;
        ResultSetMetaData rightMetaData = null;
        try {
            leftMetaData = (_left != null) ? _left.getMetaData() : null;
        } 
        catch(SQLException ignore) {
            
        }
        
        try {
            rightMetaData = (_right != null) ? _right.getMetaData() : null;
        }
        catch(SQLException ignore) {
            
        }
        
        _metadata = JoinedResultSetMetaDataProxy.newInstance(leftMetaData, rightMetaData);        
    }

    /**
     * Returns the current two sides, either of which may be null. A nested right side is returned
     * as its joined proxy, not flattened.
     */
    public ResultSet[] split() { return new ResultSet[] { left(), right() }; }
    
    /**
     * Both sides advance together, so rows are paired by position rather than by any key. The left
     * result is overwritten, so with two sides the return value is the right side's. With no sides
     * it returns false.
     */
    public boolean next() throws SQLException {
        boolean next = false;
        if(_left != null)
            next = _left.next();
        if(_right != null)
            next = _right.next();
        return next;
    }

    /**
     * Closes left, then right. If closing the left side throws, the right side's close is not
     * reached.
     */
    public void close() throws SQLException {
        if(_left != null)
            _left.close();
        if(_right != null)
            _right.close();
    }

    /**
     * Reports whether the most recent read, on whichever side it went to, was null.
     */
    public boolean wasNull() throws SQLException {
        // Returns false before any column has been read, because _lastRead is still null then.
        if(_lastRead != null && _lastRead.wasNull())
            return true;
        return false;
    }

    /**
     * Each index-based getter has this shape. getResultSet picks the owning side and records it
     * for wasNull. getResultSetIndex then shifts the joined index into that side's own numbering,
     * and the value comes straight from that side.
     */
    public String getString(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getString(index);
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getBoolean(index);
    }

    public byte getByte(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getByte(index);
    }

    public short getShort(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getShort(index);
    }

    public int getInt(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getInt(index);
    }

    public long getLong(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getLong(index);
    }

    public float getFloat(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getFloat(index);
    }

    public double getDouble(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getDouble(index);
    }

    /**
     * The scale argument is handed to the owning side unchanged.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getBigDecimal(index, scale);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getBytes(index);
    }

    public Date getDate(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getDate(index);
    }

    public Time getTime(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getTime(index);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getTimestamp(index);
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getAsciiStream(index);
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getUnicodeStream(index);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getBinaryStream(index);
    }

    /**
     * Label-based getters resolve the label to a joined index only to choose a side. They then
     * pass the original label, not a translated index, so the owning side must recognise that
     * label itself. An unmatched label yields -1, which routes to the left side whenever one
     * exists.
     */
    public String getString(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getString(columnLabel);
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getBoolean(columnLabel);
    }

    public byte getByte(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getByte(columnLabel);
    }

    public short getShort(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getShort(columnLabel);
    }

    public int getInt(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getInt(columnLabel);
    }

    public long getLong(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getLong(columnLabel);
    }

    public float getFloat(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getFloat(columnLabel);
    }

    public double getDouble(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getDouble(columnLabel);
    }

    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getBigDecimal(columnLabel, scale);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getBytes(columnLabel);
    }

    public Date getDate(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getDate(columnLabel);
    }

    public Time getTime(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getTime(columnLabel);
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getTimestamp(columnLabel);
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getAsciiStream(columnLabel);
    }

    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getUnicodeStream(columnLabel);
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getBinaryStream(columnLabel);
    }

    /**
     * Reports one side's warnings only. The left side's are returned whenever a left side exists,
     * even if they are null, so right-side warnings appear only when there is no left side.
     */
    public SQLWarning getWarnings() throws SQLException {
        if(_left != null)
            return _left.getWarnings();
        if(_right != null)
            return _right.getWarnings();
        return null;
    }

    /**
     * Clears both sides, whereas getWarnings reads only one.
     */
    public void clearWarnings() throws SQLException {
        if(_left != null)
            _left.clearWarnings();
        if(_right != null)
            _right.clearWarnings();
    }

    /**
     * Gives the left side's cursor name if there is a left side, otherwise the right side's,
     * otherwise null.
     */
    public String getCursorName() throws SQLException {
        if(_left != null)
            return _left.getCursorName();
        if(_right != null)
            return _right.getCursorName();
        return null;
    }

    /**
     * Returns the cached combined metadata without querying the sides, so it reflects the sides as
     * they were at construction or at the last join.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return _metadata;
    }

    public Object getObject(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getObject(index);
    }

    public Object getObject(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getObject(columnLabel);
    }

    /**
     * Columns are matched by column name, then by label when no name matches. The search runs
     * from index 1 upward and the first match wins, so a name present on both sides resolves to
     * the left column. Returns -1 when no column matches.
     */
    public int findColumn(String columnLabel) throws SQLException {
        // Searches the combined metadata, so the index found is a joined index that getResultSet
        // can route directly.
        ResultSetMetaData metadata = getMetaData();
        int ccount = metadata.getColumnCount();
    
        for(int i = 1; i <= ccount; ++i) {
            // getColumnName must not return null here, since name is the receiver of the
            // comparisons below.
            String name = metadata.getColumnName(i);
    
            if(metadata.isCaseSensitive(i) && name.equals(columnLabel))
                return i;
            if(name.equalsIgnoreCase(columnLabel))
                return i;
        }
        
        // Labels are tried only after no column name matched anywhere. columnLabel is the receiver
        // here, so a null label from the metadata simply fails to match. A null columnLabel
        // argument throws NullPointerException once there is at least one column.
        for(int i = 1; i <= ccount; ++i) {
            if(columnLabel.equalsIgnoreCase(metadata.getColumnLabel(i)))
                return i;
        }
        
        // Returns -1 instead of throwing SQLException, and getResultSet(String) routes that value
        // like any other index.
        return -1;
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getCharacterStream(index);
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getCharacterStream(columnLabel);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getBigDecimal(index);
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getBigDecimal(columnLabel);
    }

    /**
     * Position queries answer from the left side when it exists, since both sides are moved in
     * step. They return false when there are no sides.
     */
    public boolean isBeforeFirst() throws SQLException {
        if(_left != null)
            return _left.isBeforeFirst();
        if(_right != null)
            return _right.isBeforeFirst();
        return false;
    }

    public boolean isAfterLast() throws SQLException {
        if(_left != null)
            return _left.isAfterLast();
        if(_right != null)
            return _right.isAfterLast();
        return false;
    }

    public boolean isFirst() throws SQLException {
        if(_left != null)
            return _left.isFirst();
        if(_right != null)
            return _right.isFirst();
        return false;
    }

    public boolean isLast() throws SQLException {
        if(_left != null)
            return _left.isLast();
        if(_right != null)
            return _right.isLast();
        return false;
    }

    /**
     * Positioning moves both sides, left then right, to keep their rows paired.
     */
    public void beforeFirst() throws SQLException {
        if(_left != null)
            _left.beforeFirst();
        if(_right != null)
            _right.beforeFirst();
    }

    public void afterLast() throws SQLException {
        if(_left != null)
            _left.afterLast();
        if(_right != null)
            _right.afterLast();
    }

    /**
     * As with next, the result is the right side's when both sides exist.
     */
    public boolean first() throws SQLException {
        boolean first = false;
        if(_left != null)
            first = _left.first();
        if(_right != null)
            first = _right.first();
        return first;
    }

    public boolean last() throws SQLException {
        boolean last = false;
        if(_left != null)
            last = _left.last();
        if(_right != null)
            last = _right.last();
        return last;
    }

    /**
     * Uses else-if, so the right side is not queried when a left side exists. Returns 0 when
     * neither side exists.
     */
    public int getRow() throws SQLException {
        int row = 0;
        if(_left != null)
            row = _left.getRow();
        else if(_right != null)
            row = _right.getRow();
        return row;
    }

    /**
     * Both sides move to the same row number: absolute(3) puts each side on its own third row. The
     * returned flag is the right side's when both sides exist.
     */
    public boolean absolute(int row) throws SQLException {
        boolean absolute = false;
        if(_left != null)
            absolute = _left.absolute(row);
        if(_right != null)
            absolute = _right.absolute(row);
        return absolute;
    }

    /**
     * Moves both sides by the same offset so the pairing of rows by position is kept.
     */
    public boolean relative(int rows) throws SQLException {
        boolean relative = false;
        if(_left != null)
            relative = _left.relative(rows);
        if(_right != null)
            relative = _right.relative(rows);
        return relative;
    }

    public boolean previous() throws SQLException {
        boolean previous = false;
        if(_left != null)
            previous = _left.previous();
        if(_right != null)
            previous = _right.previous();
        return previous;
    }

    /**
     * The direction is set on both sides, while getFetchDirection reads it back from the left side
     * when present.
     */
    public void setFetchDirection(int direction) throws SQLException {
        if(_left != null)
            _left.setFetchDirection(direction);
        if(_right != null)
            _right.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException {
        if(_left != null)
            return _left.getFetchDirection();
        if(_right != null)
            return _right.getFetchDirection();
        // FETCH_UNKNOWN is the answer only when neither side exists.
        return java.sql.ResultSet.FETCH_UNKNOWN;
    }

    public void setFetchSize(int rows) throws SQLException {
        if(_left != null)
            _left.setFetchSize(rows);
        if(_right != null)
            _right.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        if(_left != null)
            return _left.getFetchSize();
        if(_right != null)
            return _right.getFetchSize();
        // Gives 0 only when neither side exists.
        return 0;
    }

    public int getType() throws SQLException {
        if(_left != null)
            return _left.getType();
        if(_right != null)
            return _right.getType();
        // Fixed fallback used only when neither side exists; 1007 plays the same role in
        // getConcurrency.
        return 1003;
    }

    public int getConcurrency() throws SQLException {
        if(_left != null)
            return _left.getConcurrency();
        if(_right != null)
            return _right.getConcurrency();
        return 1007;
    }

    /**
     * True if either side reports an update. The right side is checked only when the left side
     * answers false.
     */
    public boolean rowUpdated() throws SQLException {
        if(_left != null && _left.rowUpdated())
            return true;
        if(_right != null && _right.rowUpdated())
            return true;
        return false;
    }

    public boolean rowInserted() throws SQLException {
        if(_left != null && _left.rowInserted())
            return true;
        if(_right != null && _right.rowInserted())
            return true;
        return false;
    }

    public boolean rowDeleted() throws SQLException {
        if(_left != null && _left.rowDeleted())
            return true;
        if(_right != null && _right.rowDeleted())
            return true;
        return false;
    }

    /**
     * Index-based updaters route like the getters, so only the owning side receives the new value.
     * Under JDBC rules, it reaches the database only when updateRow or insertRow is later called
     * on that side.
     */
    public void updateNull(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateNull(index);
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateBoolean(index, x);
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateByte(index, x);
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateShort(index, x);
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateInt(index, x);
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateLong(index, x);
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateFloat(index, x);
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateDouble(index, x);
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateBigDecimal(index, x);
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateString(index, x);
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateBytes(index, x);
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateDate(index, x);
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateTime(index, x);
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateTimestamp(index, x);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateAsciiStream(index, x, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateBinaryStream(index, x, length);
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateCharacterStream(index, x, length);
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateObject(index, x, scaleOrLength);
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateObject(index, x);
    }

    /**
     * Label-based updaters choose the side through findColumn on the combined metadata, then pass
     * the label on unchanged.
     */
    public void updateNull(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateNull(columnLabel);
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateBoolean(columnLabel, x);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateByte(columnLabel, x);
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateShort(columnLabel, x);
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateInt(columnLabel, x);
    }

    public void updateLong(String columnLabel, long x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateLong(columnLabel, x);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateFloat(columnLabel, x);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateDouble(columnLabel, x);
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateBigDecimal(columnLabel, x);
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateString(columnLabel, x);
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateBytes(columnLabel, x);
    }

    public void updateDate(String columnLabel, Date x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateDate(columnLabel, x);
    }

    public void updateTime(String columnLabel, Time x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateTime(columnLabel, x);
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateTimestamp(columnLabel, x);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateAsciiStream(columnLabel, x, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateBinaryStream(columnLabel, x, length);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateCharacterStream(columnLabel, reader, length);
    }

    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateObject(columnLabel, x, scaleOrLength);
    }

    public void updateObject(String columnLabel, Object x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateObject(columnLabel, x);
    }

    /**
     * Row-level edits run on both sides, left first. An exception on the left side ends the call
     * before the right side is touched.
     */
    public void insertRow() throws SQLException {
        if(_left != null)
            _left.insertRow();
        if(_right != null)
            _right.insertRow();
    }

    public void updateRow() throws SQLException {
        if(_left != null)
            _left.updateRow();
        if(_right != null)
            _right.updateRow();
    }

    public void deleteRow() throws SQLException {
        if(_left != null)
            _left.deleteRow();
        if(_right != null)
            _right.deleteRow();
    }

    public void refreshRow() throws SQLException {
        if(_left != null)
            _left.refreshRow();
        if(_right != null)
            _right.refreshRow();
    }

    public void cancelRowUpdates() throws SQLException {
        if(_left != null)
            _left.cancelRowUpdates();
        if(_right != null)
            _right.cancelRowUpdates();
    }

    /**
     * Both sides enter their insert rows, so values routed to either side are in place before
     * insertRow runs on both.
     */
    public void moveToInsertRow() throws SQLException {
        if(_left != null)
            _left.moveToInsertRow();
        if(_right != null)
            _right.moveToInsertRow();
    }

    public void moveToCurrentRow() throws SQLException {
        if(_left != null)
            _left.moveToCurrentRow();
        if(_right != null)
            _right.moveToCurrentRow();
    }

    /**
     * The joined statement is built once from the two sides' statements and cached. Later calls,
     * including calls after join, return that cached object.
     */
    public Statement getStatement() throws SQLException {
        if (_statement != null)
            return _statement;

        // A missing side contributes a null statement to the joined statement.
        Statement leftStatement = _left != null ? _left.getStatement() : null;
        Statement rightStatement = _right != null ? _right.getStatement() : null;
        
        _statement = JoinedStatementProxy.newInstance(leftStatement, rightStatement);
        return _statement;
    }

    /**
     * The type map argument is passed on to the owning side.
     */
    public Object getObject(int columnIndex, Map map) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getObject(index, map);
    }

    public Ref getRef(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getRef(index);
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getBlob(index);
    }

    public Clob getClob(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getClob(index);
    }

    public Array getArray(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getArray(index);
    }

    public Object getObject(String columnLabel, Map map) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getObject(columnLabel);
    }

    public Ref getRef(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getRef(columnLabel);
    }

    public Blob getBlob(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getBlob(columnLabel);
    }

    public Clob getClob(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getClob(columnLabel);
    }

    public Array getArray(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getArray(columnLabel);
    }

    /**
     * The Calendar is passed unchanged to whichever side owns the column; the same holds for the
     * other Calendar overloads below.
     */
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getDate(index, cal);
    }

    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getDate(columnLabel, cal);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getTime(index, cal);     
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getTime(columnLabel, cal);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getTimestamp(index, cal);
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getTimestamp(columnLabel, cal);
    }

    public URL getURL(int columnIndex) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        return resultSet.getURL(index);
    }

    public URL getURL(String columnLabel) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        return resultSet.getURL(columnLabel);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateRef(index, x);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateRef(columnLabel, x);
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateBlob(index, x);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateBlob(columnLabel, x);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateClob(index, x);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateClob(columnLabel, x);
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        ResultSet resultSet = getResultSet(columnIndex);
        int index = getResultSetIndex(columnIndex);
        resultSet.updateArray(index, x);
    }

    public void updateArray(String columnLabel, Array x) throws SQLException {
        ResultSet resultSet = getResultSet(columnLabel);
        resultSet.updateArray(columnLabel, x);
    }
    
    // Columns up to the left column count belong to the left result set, the rest to the right one.
    protected ResultSet getResultSet(int columnIndex) throws SQLException {
        // Only the left column count matters, and with no left side every index goes to the right.
        // Example: with a left count of 3, index 3 returns the left side and index 4 returns the
        // right side. Indexes below 1, including -1 from an unmatched findColumn, also satisfy the
        // comparison and go to the left side.
        if(_left != null) {
            int ccount = _metadata.left().getColumnCount();
            if(columnIndex <= ccount)
                return _lastRead = _left;
        }
        // Assigning and returning in one step keeps _lastRead equal to the side just chosen. That
        // side is null when there is no right side.
        return _lastRead = _right;
    }
    
    /**
     * Resolves through the joined metadata, where a name present on both sides matches the left
     * column first. The right side's copy of such a name therefore cannot be reached through this
     * method.
     */
    protected ResultSet getResultSet(String columnName) throws SQLException {
        int columnIndex = findColumn(columnName);
        return getResultSet(columnIndex);
    }
    
    // Translates a joined column index into the index within the owning result set.
    protected int getResultSetIndex(int columnIndex) throws SQLException {
        // Example: with a left count of 3, joined index 5 becomes 5 - 3 = 2 on the right side,
        // while joined index 2 stays 2 on the left side.
        int index = columnIndex;
        // Stays 0 when there is no left side, so the index passes unchanged to the right side.
        int ccount = 0;
        
        if(_left != null) {
            ccount = _metadata.left().getColumnCount();
            if(columnIndex <= ccount)
                return index;
        }
        
        // Subtracts only this level's left count. A nested joined right side repeats the same
        // split on its own left count.
        index -= ccount;
        return index;         
    }    

    /**
     * Both wrapper methods throw the unchecked UnsupportedOperationException rather than
     * SQLException, so callers catching only SQLException will not catch it.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
