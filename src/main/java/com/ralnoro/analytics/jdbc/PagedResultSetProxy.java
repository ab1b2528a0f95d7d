/*
 * Keeps its own cursor (_currentRow) over a wrapped result set and caches each row's values as a
 * List in a ListObjectStoreFile. Cursor moves only change _currentRow. The wrapped set is
 * positioned with absolute only when getObject loads an uncached row, or around calls that invoke
 * passes on when getMethod returns null. getRowCount moves the wrapped cursor to the last row to
 * count rows, then caches the count and sizes the row cache. Metadata comes through
 * PagedResultSetMetaDataProxy.newInstance and is kept for later calls.
 */
package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.util.ListObjectStoreFile;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PagedResultSetProxy extends ResultSetProxy {

    static public ResultSet newInstance(ResultSet resultset) {
        return newInstance(resultset, false);
    }

    /**
     * With readFully true, every row is loaded into the cache during construction.
     */
    static public ResultSet newInstance(ResultSet resultset, boolean readFully) {
        ResultSet rs = (ResultSet)Proxy
            .newProxyInstance(ResultSet.class.getClassLoader()
                , new Class[]{ResultSet.class}
                , new PagedResultSetProxy(resultset, readFully));

        return rs;
    }

    protected PagedResultSetProxy(ResultSet resultset, boolean readFully) {
        super(resultset);

        try {
            _rows = new ListObjectStoreFile();
            // -1 marks the row count as not yet known, so the first getRowCount measures it.
            _rowCount = -1;
            if(readFully) readFully();
        }
        catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks all rows with next, loading each through getObject, then returns the cursor to row 1.
     */
    protected void readFully() throws SQLException {
        System.currentTimeMillis();

        int ccount = getColumnCount();
        while(next()) {
            for(int i = 1; i <= ccount; i++) {
                getObject(i);
            }
        }

        first();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws java.lang.Throwable {
        // A null lookup marks a call passed straight to the wrapped set. The wrapped set is moved
        // to the local row first, because the local cursor and the wrapped cursor can differ.
        Method m = getMethod(method.getName(), args);
        ResultSet resultset = getResultSet();
        if(m == null) {
            int row = getRow();
            // Only real row positions are pushed; before-first or after-last leaves the wrapped
            // cursor where it is.
            if(row > 0 && row <= getRowCount()) resultset.absolute(row);
        }

        Object o = super.invoke(proxy, method, args);

        // Copies the wrapped position back, in case the passed-on call moved the cursor.
        if(m == null) absolute(resultset.getRow());

        return o;
    }

    /**
     * No clamping and no counting from the end. For example, with 5 rows, absolute(6) stores 6 and
     * returns false, and absolute(-1) stores -1 and returns false.
     */
    public boolean absolute(int row) throws SQLException {
        _currentRow = row;

        return !isBeforeFirst() && !isAfterLast();
    }

    public boolean first() throws SQLException {
        return absolute(1);
    }

    public boolean last() throws SQLException {
        return absolute(getRowCount());
    }

    public void beforeFirst() throws SQLException {
        absolute(0);
    }

    public void afterLast() throws SQLException {
        absolute(getRowCount() + 1);
    }

    public int getRow() throws SQLException {
        return _currentRow;
    }

    public boolean isBeforeFirst() throws SQLException {
        return getRow() < 1;
    }

    public boolean isAfterLast() throws SQLException {
        return getRow() > getRowCount();
    }

    public boolean next() throws SQLException {
        return absolute(_currentRow + 1);
    }

    public boolean previous() throws SQLException {
        return absolute(_currentRow - 1);
    }

    public boolean relative(int rows) throws SQLException {
        return absolute(_currentRow + rows);
    }

    public Object getObject(int columnIndex) throws SQLException {
        int rowIndex = getRow();
        // Row and column are converted to 0-based list indexes. For example, row 3, column 2 reads
        // entry 1 of cached row 2.
        int rindex = rowIndex - 1;
        int cindex = columnIndex - 1;

        List row;

        // If the row is not cached yet, read it from the result set,
        // cache it, then return the object.
        synchronized(_rows) {
            try {
                row = (List)_rows.get(rindex);
            }
            catch(IndexOutOfBoundsException e) {
                // Resize rows to ensure list is big enough
                // for row index requested.
                _rows.setSize(getRowCount());
                row = null;
            }

            if(row == null) {
                ResultSet resultset = getResultSet();
                // Only here is the wrapped cursor moved for data; all columns of the row are read
                // in one pass and cached together.
                resultset.absolute(rowIndex);

                row = new ArrayList();
                int ccount = getColumnCount();
                for(int i = 1; i <= ccount; i++) {
                    row.add(resultset.getObject(i));
                }

                _rows.set(rindex, row);
            }
        }

        try {
            // A bad column index, or a position with no row, surfaces as a SQLException without a
            // message.
            return row.get(cindex);
        }
        catch(Exception e) {
            throw new SQLException();
        }
    }

    public Object getObject(String columnName) throws SQLException {
        // An unknown name gives -1, which fails in getObject with a SQLException.
        return getObject(getColumnIndex(columnName));
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        if(_metadata != null) return _metadata;

        _metadata = PagedResultSetMetaDataProxy.newInstance(getResultSet()
            .getMetaData());

        return _metadata;
    }
    private ResultSetMetaData _metadata;

    /**
     * The row cache is cleared even when closing the wrapped set fails.
     */
    void close() throws SQLException {
        try {
            getResultSet().close();
        }
        catch(SQLException e) {
            throw e;
        }
        finally {
            _rows.clear();
        }
    }

    protected int getColumnIndex(String columnName) throws SQLException {
        int ccount = getColumnCount();

        // An exact match is taken first; a case-insensitive match counts only when the column is
        // reported as not case sensitive.
        for(int i = 1; i <= ccount; i++) {
            String name = getColumnName(i);
            if(columnName.equals(name)
                || !isCaseSensitive(i) && columnName.equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    protected boolean isCaseSensitive(int columnIndex) throws SQLException {
        return getMetaData().isCaseSensitive(columnIndex);
    }

    protected String getColumnName(int columnIndex) throws SQLException {
        return getMetaData().getColumnName(columnIndex);
    }

    protected int getColumnCount() throws SQLException {
        return getMetaData().getColumnCount();
    }

    protected int getRowCount() throws SQLException {
        if(_rowCount > -1) return _rowCount;

        ResultSet resultset = getResultSet();
        // Moves the wrapped cursor to the last row. For an empty set, getRow returns 0, so the
        // count becomes 0 and is cached like any other.
        resultset.last();

        _rowCount = resultset.getRow();

        synchronized(_rows) {
            _rows.setSize(_rowCount);
        }

        return _rowCount;
    }

    private ListObjectStoreFile _rows;
    private int _currentRow;
    private int _rowCount;
}
