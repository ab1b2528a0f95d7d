/*
 * Presents two ResultSetMetaData objects as one continuous column sequence: the left's columns
 * come first, then the right's, numbered on from there. newInstance wraps a handler in a dynamic
 * proxy that implements JoinedResultSetMetaData. Every per-column getter calls
 * getResultSetMetaData to choose a side and getResultSetMetaDataIndex to rebase the column number.
 * Both helpers re-read the left's column count on each call. join adds further sources by nesting
 * a new proxy in the right slot, so repeated joins build a right-leaning chain whose columns stay
 * in join order.
 */
package com.ralnoro.analytics.jdbc;

import java.lang.reflect.Proxy;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class JoinedResultSetMetaDataProxy extends ResultSetMetaDataProxy {

    /**
     * The new JoinedResultSetMetaDataProxy is passed to Proxy as the invocation handler, so every
     * call on the returned JoinedResultSetMetaData is handed to it.
     */
    static public JoinedResultSetMetaData newInstance(ResultSetMetaData left
        , ResultSetMetaData right) {
        JoinedResultSetMetaData md = (JoinedResultSetMetaData)Proxy
            .newProxyInstance(JoinedResultSetMetaData.class.getClassLoader()
                , new Class[]{JoinedResultSetMetaData.class}
                , new JoinedResultSetMetaDataProxy(left, right));

        return md;
    }

    /**
     * Hands the metadata to the superclass and leaves both slots null, so getColumnCount reports 0
     * until join fills them.
     */
    protected JoinedResultSetMetaDataProxy(ResultSetMetaData metadata) {
        super(metadata);
    }

    /**
     * Takes no superclass argument, so the superclass is built through its no-argument
     * constructor. Either side may be null.
     */
    public JoinedResultSetMetaDataProxy(ResultSetMetaData left
        , ResultSetMetaData right) {
        _left = left;
        _right = right;
    }

    public ResultSetMetaData left() {
        return _left;
    }
    private ResultSetMetaData _left;

    public ResultSetMetaData right() {
        return _right;
    }
    private ResultSetMetaData _right;

    /**
     * Fills the left slot first, then the right. Once both are full, the right becomes a nested
     * pair. For example, with left A and right B, joining C gives right = proxy(B, C), and the
     * columns run A, B, C. If only the right is set, it moves left and the new source goes right.
     * A null argument is ignored.
     */
    public void join(ResultSetMetaData metadata) {
        if(metadata == null) return;

        if(_left == null && _right != null) {
            _left = _right;
            _right = metadata;
        }
        else if(_left == null)
            _left = metadata;
        else if(_right == null)
            _right = metadata;
        else
            _right = newInstance(_right, metadata);
    }

    /**
     * Returns the two slots as they are, so an entry may be null, and after several joins the
     * second entry may itself be a joined proxy.
     */
    public ResultSetMetaData[] split() {
        return new ResultSetMetaData[]{left(), right()};
    }

    /**
     * A null side contributes nothing. For example, left with 3 columns and right with 2 gives 5;
     * with no left, the result is just the right's count.
     */
    public int getColumnCount() throws SQLException {
        int ccount = 0;
        ccount = _left != null ? _left.getColumnCount() : ccount;
        ccount += _right != null ? _right.getColumnCount() : 0;

        return ccount;
    }

    /**
     * Same three steps as every getter below: choose the side that owns the column, convert to
     * that side's own 1-based index, and delegate.
     */
    public boolean isAutoIncrement(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isAutoIncrement(index);
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isCaseSensitive(index);
    }

    public boolean isSearchable(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isSearchable(index);
    }

    public boolean isCurrency(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isCurrency(index);
    }

    public int isNullable(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isNullable(index);
    }

    public boolean isSigned(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isSigned(index);
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getColumnDisplaySize(index);
    }

    public String getColumnLabel(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getColumnLabel(index);
    }

    public String getColumnName(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getColumnName(index);
    }

    public String getSchemaName(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getSchemaName(index);
    }

    public int getPrecision(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getPrecision(index);
    }

    public int getScale(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getScale(index);
    }

    public String getTableName(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getTableName(index);
    }

    public String getCatalogName(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getCatalogName(index);
    }

    public int getColumnType(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getColumnType(index);
    }

    public String getColumnTypeName(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getColumnTypeName(index);
    }

    public boolean isReadOnly(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isReadOnly(index);
    }

    public boolean isWritable(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isWritable(index);
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.isDefinitelyWritable(index);
    }

    public String getColumnClassName(int column) throws SQLException {
        ResultSetMetaData metadata = getResultSetMetaData(column);
        int index = getResultSetMetaDataIndex(column);

        return metadata.getColumnClassName(index);
    }


    //CMP_DEVNOTE: just enumerate columns until obtaining outer joined object wanted.
    protected ResultSetMetaData getResultSetMetaData(int columnIndex)
        throws SQLException {
        // With a left of 3 columns, columns 1 to 3 go left and 4 and up go right. There is no
        // upper bound check, so a column past the total is passed to the right. Zero or negative
        // indexes satisfy the test and go left. With no left, everything goes to the right, which
        // is null if neither side is set.
        if(_left != null) {
            int ccount = _left.getColumnCount();
            if(columnIndex <= ccount) return _left;
        }
        return _right;
    }

    //CMP_DEVNOTE: just enumerate columns until obtaining outer joined object wanted
    //             to resolve index in it.
    protected int getResultSetMetaDataIndex(int columnIndex)
        throws SQLException {
        // Must use the same split as getResultSetMetaData. For example, with a left of 3 columns,
        // column 5 becomes index 2 in the right. With a null left, ccount stays 0 and the index
        // passes through unchanged.
        int index = columnIndex;
        int ccount = 0;

        if(_left != null) {
            ccount = _left.getColumnCount();
            if(columnIndex <= ccount) return index;
        }
        index -= ccount; // offset by count of previous ResultSet's columns
        return index;
    }
}
