/*
 * Copies a JDBC ResultSet into a DataModel on a background SwingWorker. The constructor reads the
 * result set metadata; go() starts the worker, whose construct() builds an ActualTask that does
 * the whole read in its constructor. It first defines one variable per column with a type, label,
 * name and optional format, then fills the observations row by row. Other threads follow progress
 * through getCurrent, getLengthOfTask and done, which read volatile fields, and can end the read
 * early with stop(). A row count of -1 means the count is unknown, and up to maxrows rows are
 * read.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.SwingWorker;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.logging.Logger;

public class ReaderTask {
    
    private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    
    /**
     * An exception-safe simple way to do the work in the background
     * 
     */
    class ActualTask {
        /**
         * All work runs inside the constructor, so creating this object in construct() performs
         * the read on the worker thread.
         */
        ActualTask() {
            try {
                // Rethrows a metadata failure saved by the ReaderTask constructor so that the
                // catch below reports it.
                if (m_metaError != null) throw m_metaError;
                for (int x=0; x<m_cols; x++) {
                    m_model.addVars(x,1,getColumnType(x));
                    m_model.setVarLabel(x,getColumnLabel(x));
                    m_model.setVarName(x,getColumnName(x));
                    
                    // The database type name is tried as a format name; if it does not load, only
                    // a warning is logged and the variable has no format.
                    String formatName = getColumnTypeName(x);
                    if(formatName != null && formatName.trim().length() > 0) {
                        Object df = null;
                        
                       try {
                            df = SASFormat.getInstance(formatName);
                            m_model.setVarFormat(x,df);
                        } catch(final Throwable err) {
                            logger.warning(MessageFormat.format(RB.getString("messages.format.failedload.txt"),
                                                                formatName));
                        }
                    }
                }
                if (m_rows==-1) loadDirect(_maxrows);
                else		    loadDirect(m_rows);

            } catch (Throwable err) {
            	// Moving the counter past the task length and marking the task done makes the
            	// progress read as finished before the error is reported.
            	current = getLengthOfTask()+1;
            	_done = true;
            	// Waits 250 ms before handing the error on; an interrupt during the wait is
            	// ignored.
            	try{Thread.sleep(250);} catch(InterruptedException ie){}
                ExceptionHandler.handle(err);
            }
        }

        private void loadDirect(int rows) throws Exception {
            // Rewinds the cursor, which JDBC allows only on a scrollable result set.
            m_rs.beforeFirst(); 
            // Reserves every observation up front; unused ones are deleted when the read stops or
            // the data runs out.
            m_model.addObs(0,rows);
            // do the columns first
            String types[] = new String[m_cols];
            for (int col=0; col < m_cols; col++) {
                types[col] = getColumnType(col);
            }
            for (int row=0; row < rows; row++) {
                if (m_stop) {
                    // Deletes observations from this row to the end, so rows not yet reached are
                    // dropped.
                    m_model.deleteObs(row,m_model.getNumObs()-1);
                    break;
                }
                current = row;
                boolean f = false;
                try {
                    // An exception while advancing is printed and ends the read with an error.
                    f = m_rs.next();
                } catch (Exception err) {
                    System.out.println("******* bombing out on row "+row);
                    err.printStackTrace();
                    throw err;
                }
                // The result set ran out early. Example: rows 100 with only 40 rows of data makes
                // next() return false at row 40, which deletes observations 40 to 99 and leaves
                // 40.
                if (!f) {
                    try {
                        m_model.deleteObs(current,m_model.getNumObs()-1);
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                    _done = true;
                    return;
                }
                for (int col=0; col < m_cols; col++) {
                    if (m_stop) break;
                    double value;
                    String s;
                    // Must match the exact label returned by getColumnType, spelling included.
                    if (types[col].equals("Numeric Variable")) {
                        value = m_rs.getDouble(col+1);
                        // getDouble returns 0 for SQL NULL, so wasNull tells a real zero from a
                        // missing value, which is stored as NaN.
                        if (value==0 && m_rs.wasNull()) value = Double.NaN;
                        m_model.setValue(col,row,value);
                    } else {
                        s = m_rs.getString(col+1);
                        // SQL NULL in a character column is stored as an empty string.
                        if (s==null) s = "";
                        m_model.setValue(col,row,s);
                    }
                }
            }
            _done = true;
        }
    }
    /**
     * Volatile because the worker writes it while other threads poll it for progress.
     */
    private volatile int current = 0;
    private int m_cols;
    private DataModel m_model;
    private int m_rows;

    private ResultSet m_rs;
    private ResultSetMetaData m_rsm;
    private Exception m_metaError;
    /**
     * Set by stop() from another thread and checked before each row and each column.
     */
    private volatile boolean m_stop = false;
    private String statMessage;
    private int _maxrows;
    private volatile boolean _done = false;
    /**
     * rows is the expected row count or -1; maxrows is the limit used when rows is -1.
     */
    ReaderTask(int rows, int maxrows, ResultSet rs,DataModel model) {
        m_model = model;
        _maxrows = maxrows;
        m_rs = rs;
        try {
            m_rsm = m_rs.getMetaData();
            // If the metadata cannot be read, the error is kept and reported when the task runs.
            m_cols = m_rsm.getColumnCount();
        } catch (Exception ex) {
            ex.printStackTrace();
            m_metaError = ex;
        }

        m_rows = rows;
    }

    boolean done() {
        return _done;
    }
    public String getColumnLabel(int col) throws Exception {
        // JDBC column indexes start at 1, so each accessor adds 1 to the 0-based column index.
        return m_rsm.getColumnLabel(col+1);
    }

    public String getColumnName(int col) throws Exception {
        return m_rsm.getColumnName(col+1);
    }

    public String getColumnType(int col) throws Exception {
        int jdbcType = m_rsm.getColumnType(col+1);
        boolean flag = false;

        // Binary, bit and date/time types are stored as numbers along with the numeric types;
        // every other JDBC type becomes a character variable.
        switch (jdbcType) {
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.REAL:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
        case Types.BIT:
        case Types.TINYINT:
        case Types.BIGINT:
        case Types.DECIMAL:
        case Types.NUMERIC:
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TIME:
        case Types.TIMESTAMP:
        case Types.DATE:
            // these types are treated as numeric
            flag = true;
            break;
        }

        return flag ? "Numeric Variable" : "Charater Variable";
    }

    public String getColumnTypeName(int col) throws Exception {
        return m_rsm.getColumnTypeName(col+1);
    }

    /**
     * Returns the index of the row currently being read.
     */
    int getCurrent() {
        return current;
    }

    /**
     * Returns how many rows need to be read.
     */
    int getLengthOfTask() {
        // Uses _maxrows when the row count is -1.
        return m_rows!=-1 ? m_rows : _maxrows;
    }

    String getMessage() {
        return statMessage;
    }

    void go() {
        current = 0;
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                return new ActualTask();
            }
        };
        worker.start();
    }

    public boolean isNominal(int col) throws Exception {
        return getColumnType(col).equals("Charater Variable");
    }

    void stop() {
        m_stop = true;
        // Moves progress to m_rows so a polling display shows the task as finished.
        current = m_rows;
    }
}
