package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.logging.Logger;

/**
 * Table data loader that fills a DataModel from a JDBC ResultSet.
 * 
 */
public class JdbcTableLoader implements DataLoader, DataReadMonitor,
        DataReadController {
    protected final static Logger logger = Logger
            .getLogger("com.ralnoro.analytics.eminer.visuals");

    /**
     * The loop checks m_stop before each row; m_done becomes true when loadData ends, whether or
     * not it succeeded.
     */
    private boolean m_stop = false, m_done = false;

    private int m_currentRows = 0;

    private DataModel m_model;

    private ResultSet _resultSet;

    private int _maxrows, _cols;

    private boolean _closeWhenDone;

    /*
     * Create a JdbcTableLoader using a JDBC ResultSet.
     * 
     * @param rs
     *            - valid, active JDBC ResultSet
     * 
     * @param maxrows - maximum number of rows to process from the result.
     * The ResultSet is closed when loading is done.
     */

    public JdbcTableLoader(ResultSet rs, int maxrows) {
        // This constructor closes the ResultSet when loading ends.
        this(rs, maxrows, true);
    }

    public JdbcTableLoader(ResultSet rs, int maxrows,
            boolean closeResultSetWhenDone) {
        _resultSet = rs;
        _maxrows = maxrows;
        _closeWhenDone = closeResultSetWhenDone;
    }

    /**
     * Creates an SgDataModel if none was set. Errors are handled here, not thrown, and the
     * ResultSet is closed afterwards if requested.
     */
    public void loadData() {
        if (m_model == null) {
            m_model = new SgDataModel();
        }

        // reset the state here, then load the data

        m_done = false;
        m_stop = false;

        m_currentRows = 0;

        try {
            readColumnMetaData();
            loadDirect();
        } catch (Throwable t) {

            // make a pause before displaying the error ( toget out of monitor
            // interaction)

            m_currentRows++;

            try {
                // Waits 250 ms before reporting the error; an interruption only shortens the
                // pause.
                Thread.sleep(250);
            } catch (InterruptedException e) {
            }

            ExceptionHandler.handle(t);

        } finally {
            m_done = true;
            // Setting m_stop as well means isCompleted is true once loading ends.
            m_stop = true;
            if (_closeWhenDone) {
                try {
                    _resultSet.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

    }

    public int getCurrentRow() {
        return m_currentRows;
    }

    public int getTotalRows() {
        // Reports the row cap, not the number of rows actually read.
        return _maxrows;
    }

    public boolean isDone() {
        return m_done;
    }

    public void stop() {
        m_stop = true;
    }

    public void setModel(Object model) {
        m_model = (DataModel) model;
    }

    public Object getModel() {
        return m_model;
    }

    //
    // JDBC stuff

    private void readColumnMetaData() throws Exception {

        // fill the data model with column info

        ResultSetMetaData rsm = _resultSet.getMetaData();
        _cols = rsm.getColumnCount();

        for (int i = 0; i < _cols; i++) {

            // Model columns are 0-based; the helpers add 1 for the 1-based JDBC columns.
            m_model.addVars(i, 1, getColumnType(i, rsm));
            // using the label and name from the column

            m_model.setVarLabel(i, getColumnLabel(i, rsm));
            m_model.setVarName(i, getColumnName(i, rsm));

            // try to set the format, if missing (or any error) the
            // default format is used

            String format = getColumnTypeName(i, rsm);
            // The SQL type name is tried as a SAS format name; a blank or unknown name keeps the
            // default format and only logs a warning.
            if (format != null && format.trim().length() > 0) {
                try {
                    // load format object, set var format in datamodel
                    Object o = SASFormat.getInstance(format);
                    m_model.setVarFormat(i, o);
                } catch (Throwable t) {

                    // only log it, the default format is used.

                    logger.warning(MessageFormat.format(RB
                            .getString("messages.format.failedload.txt"),
                            format));
                }
            }

        }

    }

    /**
     * load the active resultset into the datamodel, no interactive report, must
     * all come from resultset
     */

    private void loadDirect() throws Exception {

        // beforeFirst needs a scrollable ResultSet; on a forward-only one JDBC throws, and
        // loadData reports the error.
        _resultSet.beforeFirst();

        // Preallocates _maxrows rows; rows left unused are deleted afterwards.
        m_model.addObs(0, _maxrows);

        String[] columnTypes = new String[_cols];
        int readedRows = 0;

        for (int k = 0; k < _cols; k++) {
            columnTypes[k] = getColumnType(k, _resultSet.getMetaData());
        }

        for (int i = 0; i < _maxrows && !m_stop; i++) {

            m_currentRows++;
            readedRows++;
            boolean b = false;

            try {
                // A failing next() is printed and treated as the end of the data.
                b = _resultSet.next();
            } catch (Throwable t) {
                System.out.println("******* bombing out on row " + i);
                t.printStackTrace();
            }

            if (b == false) {

                // clip table to readed rows, readedRows and currentRows
                // matches

                m_currentRows--;
                try {
                    // With 3 rows and _maxrows 10, next() fails at i = 3 and m_currentRows drops
                    // back to 3, so the call is deleteObs(3, 9).
                    m_model.deleteObs(m_currentRows, m_model.getNumObs() - 1);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                m_done = true;
                return;
            }

            for (int k = 0; k < _cols; k++) {

                // Must match the exact text returned by getColumnType.
                if (columnTypes[k].equals("Numeric Variable")) {
                    double d = _resultSet.getDouble(k + 1);
                    // getDouble returns 0 for SQL NULL, so wasNull tells a NULL apart from a real
                    // 0 and stores it as NaN.
                    if (d == 0 && _resultSet.wasNull()) {
                        d = Double.NaN;
                    }
                    m_model.setValue(k, i, d);
                } else {
                    String s = _resultSet.getString(k + 1);
                    // NULL strings are stored as empty strings.
                    if ( s== null ) {
                        s = "";
                    }
                    m_model.setValue(k, i, s);
                }
            }

        }

        // table is now clipped to readed rows

        if (m_stop == true) {
            // Reached only after stop(); if the loop ran to _maxrows, every preallocated row was
            // filled.
            m_model.deleteObs(readedRows, m_model.getNumObs() - 1);
        }

    }

    private String getColumnLabel(int col, ResultSetMetaData rsm)
            throws Exception {
        return rsm.getColumnLabel(col + 1);
    }

    private String getColumnName(int col, ResultSetMetaData rsm)
            throws Exception {
        return rsm.getColumnName(col + 1);
    }

    /**
     * Date and time types are treated as numeric as well; binary and all other types become
     * character columns.
     */
    private String getColumnType(int col, ResultSetMetaData rsm)
            throws Exception {
        int sqlType = rsm.getColumnType(col + 1);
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
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            isNumeric = true;
            break;
        default:
            isNumeric = false;
            break;
        }

        return isNumeric ? "Numeric Variable"
                : "Charater Variable";

    }

    private String getColumnTypeName(int col, ResultSetMetaData rsm)
            throws Exception {
        return rsm.getColumnTypeName(col + 1);
    }

    public boolean isCompleted() {
        // Also true when stop() was called while loading is still running.
        return isDone() || m_stop;
    }

    public void start() {
        loadData();
    }

    public void resume() {
    }

    public ResultSet getResultSet() {
        return _resultSet;
    }

}
