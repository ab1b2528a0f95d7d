/*
 * Caches column metadata so each column is read from the wrapped ResultSetMetaData at most once.
 * getList builds a list with one null slot per column: a ListObjectStoreFile by default, sized
 * with setSize, or any other List filled with nulls. getColumn fills a slot with a Column snapshot
 * on first access and reuses that snapshot afterwards. The getters here take JDBC 1-based indexes
 * and subtract one for the list. When the constructor is asked to, readFully fetches every column
 * up front.
 */
package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.util.ListObjectStoreFile;

import java.lang.reflect.Proxy;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

public class PagedResultSetMetaDataProxy extends ResultSetMetaDataProxy {

    /**
     * The proxy's handler is a ResultSetMetaDataProxy built from the given metadata, not an
     * instance of this class.
     */
    static public ResultSetMetaData newInstance(ResultSetMetaData metadata) {
        ResultSetMetaData md = (ResultSetMetaData)Proxy
            .newProxyInstance(ResultSetMetaData.class.getClassLoader()
                , new Class[]{ResultSetMetaData.class}
                , new ResultSetMetaDataProxy(metadata));

        return md;
    }

    protected class Column {
        private String _class;
        private boolean _ignoreCase;
        private String _label;
        private String _name;
        private int _type;
        private String _typename;
    }

    /**
     * readFully is called only when asked for. A SQLException from it is rethrown as a
     * RuntimeException, so the constructor declares no checked exception.
     */
    protected PagedResultSetMetaDataProxy(ResultSetMetaData metadata
        , boolean readFully) {
        super(metadata);

        try {
            if(readFully) readFully();
        }
        catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    protected void readFully() throws SQLException {
        System.currentTimeMillis();
        // Calling getColumnName on each column forces getColumn to load and store its full
        // snapshot.
        int ccount = getColumnCount();
        for(int i = 1; i <= ccount; i++) {
            getColumnName(i);
        }
    }

    public String getColumnClassName(int columnIndex) throws SQLException {
        return getColumn(columnIndex - 1)._class;
    }

    public boolean isCaseSensitive(int columnIndex) throws SQLException {
        // Returns the stored _ignoreCase field, which getColumn fills from the wrapped
        // isCaseSensitive.
        return getColumn(columnIndex - 1)._ignoreCase;
    }

    public String getColumnLabel(int columnIndex) throws SQLException {
        return getColumn(columnIndex - 1)._label;
    }

    public String getColumnName(int columnIndex) throws SQLException {
        return getColumn(columnIndex - 1)._name;
    }

    public int getColumnType(int columnIndex) throws SQLException {
        return getColumn(columnIndex - 1)._type;
    }

    public String getColumnTypeName(int columnIndex) throws SQLException {
        return getColumn(columnIndex - 1)._typename;
    }

    /**
     * The list size is fixed when getList first runs, so this is the wrapped column count at that
     * moment.
     */
    protected int getColumnCount() throws SQLException {
        return getList().size();
    }

    protected List getList() {
        if(_list != null) return _list;

        _list = createList();

        try {
            ResultSetMetaData metadata = getResultSetMetaData();
            int ccount = metadata.getColumnCount();
            // The store-file list is grown with setSize; any other List gets explicit null
            // entries. Either way, every slot starts null so getColumn knows to load it.
            if(_list instanceof ListObjectStoreFile)
                ((ListObjectStoreFile)_list).setSize(ccount);
            else
                for(int i = 0; i < ccount; i++) _list.add(null);
        }
        catch(SQLException e) {
            throw new RuntimeException(e);
        }
        return _list;
    }
    private List _list;

    /**
     * Override point for the storage; getList accepts any List that can take set at existing
     * indexes.
     */
    protected List createList() {
        return new ListObjectStoreFile();
    }

    protected Column getColumn(int index) throws SQLException {
        List columns = getList();

        Column column;
        try {
            // A 0-based index outside the list becomes a SQLException carrying the original
            // message.
            column = (Column)columns.get(index);
        }
        catch(IndexOutOfBoundsException e) {
            throw new SQLException(e.getMessage());
        }

        if(column == null) {
            ResultSetMetaData metadata = getResultSetMetaData();

            // JDBC column indexes are one-based.
            int columnIndex = index + 1;
            column = new Column();

            column._class = metadata.getColumnClassName(columnIndex);
            column._ignoreCase = metadata.isCaseSensitive(columnIndex);
            column._label = metadata.getColumnLabel(columnIndex);
            column._name = metadata.getColumnName(columnIndex);
            column._type = metadata.getColumnType(columnIndex);
            column._typename = metadata.getColumnTypeName(columnIndex);

            // Storing the snapshot means later calls for this column skip the wrapped metadata
            // entirely.
            columns.set(index, column);
        }

        return column;
    }
}
