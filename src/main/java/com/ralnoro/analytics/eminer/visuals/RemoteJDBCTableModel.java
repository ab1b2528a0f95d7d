/*
 * Serves table cells straight from a scrollable JDBC result set, moving its cursor to each
 * requested row instead of copying data. The row count comes from the caller or from jumping to
 * the last row; the column count and names come from the set's metadata, with optional header
 * overrides. Constructors given a table name open it through a TableOpener on the active project's
 * workspace, fetching with an optional where clause and variable list; refresh and subset reuse
 * that opener to replace the data and notify listeners.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.apps.session.PlatformException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by a scrollable JDBC <code>ResultSet</code> on remote data.
 */
public class RemoteJDBCTableModel extends AbstractTableModel {

//////////////////////////////////////////////////////////////////////////////
//                                 Private Data
//////////////////////////////////////////////////////////////////////////////
    private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private String _dsname;
    private String[] _headers;
    private int _numCols;
    /**
     * Supplied by the caller or counted in loadResultSet; subset asks the opener for it instead.
     */
    private int _numRows;
    ResultSet _resultSet;
    ResultSetMetaData _rsm;
    /**
     * Set only by the table-name constructors, and refresh and subset depend on it, so those two
     * need a model built from a table name.
     */
    private transient TableOpener _tableOpener;

//////////////////////////////////////////////////////////////////////////////
//                               Constructors
//////////////////////////////////////////////////////////////////////////////
    public RemoteJDBCTableModel() {
    }

    public RemoteJDBCTableModel(ResultSet rs) throws SQLException {
        loadResultSet(rs);
    }

    public RemoteJDBCTableModel(ResultSet rs, int numrows) throws SQLException {
        loadResultSet(rs, numrows);
    }

    public RemoteJDBCTableModel(String table) throws PlatformException, SQLException {
        this(table, (String) null);
    }

    public RemoteJDBCTableModel(String table, String where) throws PlatformException, SQLException {
        this(table, where, null);
    }

    public RemoteJDBCTableModel(String table, String where, String[] vars) throws PlatformException, SQLException {
        // Opens the table, fetches its data, then counts rows by scrolling to the end.
        _dsname = table;
        _tableOpener = new TableOpener(Main.getActiveProject().getSASWorkspace());
        _tableOpener.setup(_dsname);
        _resultSet = _tableOpener.getData(where, vars);
        loadResultSet(_resultSet);
    }

    public RemoteJDBCTableModel(String table, String[] vars) throws PlatformException, SQLException {
        this(table, null, vars);
    }

//////////////////////////////////////////////////////////////////////////////
//                                Public Methods
//////////////////////////////////////////////////////////////////////////////
    public void close() {
        // Failures are logged, not thrown, so callers can close unconditionally.
        try {
            if (_resultSet != null) {
                _resultSet.close();
            }
        } catch (Exception e) {
            logger.severe("RemoteJDBCTableModel:close()-->" + e.getMessage());
        }
    }

    // Implementation of the TableModel interface

    /**
     * Returns the number of columns.
     */
    public int getColumnCount() {
        return _numCols;
    }

    /**
     * Returns the header set for the column, or the result set's column name
     * if no headers were set. Returns an empty string on failure.
     *
     * @param c the column being queried
     *
     * @return the name of the column
     */
    public String getColumnName(int c) {
        try {
            // Overriding headers win; metadata column numbers are one-based, hence c + 1.
            return _headers == null ? _rsm.getColumnName(c + 1) : _headers[c];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public ResultSet getResultSet() {
        return _resultSet;
    }

    /**
     * Returns the number of rows in the model.
     */
    public int getRowCount() {
        return _numRows;
    }

    public Object getValueAt(int row, int col) {
        // Moves the cursor only when it is not already on the row, so reading a row's columns in
        // turn repositions once. Numeric nulls become Utility.NAN, an INTEGER column comes back as
        // a Long and other numeric types as a Double, so a DECIMAL 3 reads as 3.0; strings are
        // trimmed, and any exception yields null.
        row++;      //  Java index starts at 0, but result set index starts at 1
        try {
            if (_resultSet.getRow() != row) {
                _resultSet.absolute(row);
            }

            //  check the data type to see if it is numeric or string
            Object o = _resultSet.getObject(col + 1);
            int type = _resultSet.getMetaData().getColumnType(col + 1);
            if (isNumeric(type)) {
                if (o == null) {
                    return Utility.NAN;
                }
                double d = _resultSet.getDouble(col + 1);
                if (type == Types.INTEGER) {
                    long l = (long) d;
                    return new Long(l);
                }
                else {
                    return new Double(d);
                }
            }
            else {
                if (o instanceof String) {
                    return ((String) _resultSet.getObject(col + 1)).trim();
                }
                else {
                    return _resultSet.getObject(col + 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the viewer's paging model, binary types are not numeric here.
     */
    private boolean isNumeric(int sqlType) {
        boolean isNumeric = false;
        switch (sqlType) {
            case Types.BIT:
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                isNumeric = true;
                break;
            default:
                isNumeric = false;
        }
        return isNumeric;
    }

    private void loadResultSet(ResultSet rs) throws SQLException {
        // Counts rows by jumping to the last row and reading its number, then rewinds; an empty
        // set counts 0. The set must be scrollable.
        rs.last();
        int numrows = rs.getRow();
        rs.beforeFirst();
        loadResultSet(rs, numrows);
    }

    private void loadResultSet(ResultSet rs, int rows) throws SQLException {
        // Replaces the set without closing the old one and without notifying listeners.
        _resultSet = rs;
        _rsm = _resultSet.getMetaData();
        _numRows = rows;
        _numCols = _rsm.getColumnCount();
    }

    public void refresh(String where, String[] vars) throws SQLException, PlatformException {
        // The old set is closed first; setResultSet then recounts rows and notifies listeners.
        close();
        _resultSet = _tableOpener.getData(where, vars);
        setResultSet(_resultSet);
    }

    /**
     * Forcibly set the column headers
     *
     * @param str The String array containing the column headers to use
     */
    public void setHeaders(String[] str) {
        // A null array restores the metadata names; otherwise the array is copied, so later
        // changes by the caller do not reach the headers.
        if (str == null) {
            _headers = null;
        }
        else {
            _headers = new String[str.length];
            System.arraycopy(str, 0, _headers, 0, str.length);
        }
    }

    public void setResultSet(ResultSet rs) throws SQLException {
        loadResultSet(rs);
        fireTableDataChanged();
    }

    public void setResultSet(ResultSet rs, int rows) throws SQLException {
        loadResultSet(rs, rows);
        fireTableDataChanged();
    }

    /**
     * Re-queries the table with the given where clause and replaces the
     * model's data in place. Does nothing if the clause is null.
     */
    public void subset(String where) throws SQLException, PlatformException {
        if (where == null) {
            return;
        }
        if (_resultSet != null) {
            _resultSet.close();
        }
        // The row count comes from the opener with the same clause rather than from scanning the
        // new set.
        _numRows = _tableOpener.getRowCount(where);
        _resultSet = _tableOpener.getData(where, null);
        _rsm = _resultSet.getMetaData();
        _numCols = _rsm.getColumnCount();

        fireTableDataChanged();
    }
}
