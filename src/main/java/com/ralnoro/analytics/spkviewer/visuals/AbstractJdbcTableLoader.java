/*
 * Loads a JDBC result set into a DataModel. loadData resets the progress state, turns each
 * column's metadata into a model variable, allocates _maxrows observations, fills them row by row,
 * and deletes any that stay unused. Progress and cancellation are shared through m_currentRows,
 * m_stop and m_done: a monitor reads them through getCurrentRow and isCompleted, and a controller
 * sets m_stop through stop. Subclasses supply _resultSet, _maxrows and _closeWhenDone, and
 * implement error handling, translation and warning logging. The result set must allow
 * beforeFirst, which JDBC rejects on forward-only result sets.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class AbstractJdbcTableLoader implements DataLoader, DataReadMonitor, DataReadController {
	/**
	 * Set by stop() and read once per row in loadDirect; the finally block in loadData also forces
	 * it to true, so isCompleted reports true after any ending.
	 */
	protected boolean 	        m_stop 				= false;
	protected boolean           m_done              = false;
    /**
     * Counts next() calls, including the call that finds no row; a failed load adds one more.
     */
    protected int               m_currentRows       = 0;
    protected DataModel         m_model;
    
	protected ResultSet	        _resultSet;
	/**
	 * Number of observations allocated before reading; getTotalRows also reports it, so it is an
	 * upper bound rather than the real row count.
	 */
	protected int		        _maxrows;
	protected int		        _cols;
	protected boolean	        _closeWhenDone;
    
	private static Logger logger = Logger.getLogger(AbstractJdbcTableLoader.class);

	/* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataLoader#loadData()
     */
    public void loadData() {
        // A default model is created only when setModel has not supplied one.
        if ( m_model == null ) {
            m_model = new SgDataModel();
        }
        m_done      = false;
        m_stop      = false;
        m_currentRows = 0;
        try {
            readColumnMetaData();
            loadDirect();
        } catch (Throwable o) {
            // Any Throwable from reading metadata or loading rows ends up here and goes to
            // handleException after a 250 ms pause.
            m_currentRows++;
            try {
                Thread.sleep(250);
            } catch (InterruptedException e2) {}
            handleException(o);
        } finally {
            // Both flags are set on every exit, whether it succeeds, fails or is cancelled. The
            // result set is closed only when _closeWhenDone is set, and errors while closing are
            // just printed.
            m_done      = true;
            m_stop      = true;
            if(_closeWhenDone) {
                try {
                    _resultSet.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }    
            }
        }
	}

    /**
     * Model variable i matches JDBC column i + 1, which is why every metadata helper adds 1. The
     * database type name is tried as a SAS format name and is set on the variable only when it
     * resolves.
     */
    private void readColumnMetaData() throws Exception {
        ResultSetMetaData rsm = _resultSet.getMetaData();
        _cols = rsm.getColumnCount();
        for (int i = 0; i < _cols; i++) {
            m_model.addVars(i, 1, getColumnType(i,rsm));
            m_model.setVarLabel(i, getColumnLabel(i, rsm));
            m_model.setVarName(i, getColumnName(i, rsm));
            String format = getColumnTypeName(i,rsm);
            SASFormat fmt = getFormat(format);
            if (fmt != null)
                m_model.setVarFormat(i, format);
        }
    }

    /**
     * Returns null for a null or empty name, or when SASFormat.getInstance throws; in the second
     * case a translated warning that includes the name is logged.
     */
    protected SASFormat getFormat(String format) {
        SASFormat fmt = null;
        if (!VisualUtilities.isNullOrEmptyString(format)) {
            try {
                fmt = SASFormat.getInstance(format);
            } catch (Throwable t) {
                logWarning(MessageFormat.format(translateString("messages.format.failedload.txt"), format));
            }    
        }
        return fmt;
    }

	private void loadDirect() throws Exception {
		_resultSet.beforeFirst();
        try { 
           // If allocation fails, the user sees an error dialog and no rows are read; loadData
           // still marks the load done.
           m_model.addObs(0, _maxrows);
        } catch (Throwable t) {
            JOptionPane.showMessageDialog(Main.window, 
                    translateString("message.dataloaderror.txt"), 
                    translateString("title.dataloaderror.txt"), 
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
		String[] columnTypes = new String[_cols];
		int i =0;
		int readedRows = 0;
		// Column types are resolved once, so the row loop only compares the type tags.
		for (int k = 0; k < _cols; k++) {
			columnTypes[k] = getColumnType(k,_resultSet.getMetaData());
		}
		while (i < _maxrows && !m_stop ) {			
			m_currentRows++;
            readedRows++;
			boolean b = false;
            try {
                b = _resultSet.next();
            } catch (Throwable t) {
                t.printStackTrace();
                throw t;
            }
			// A next() that throws passes the error on to loadData, so a read error is not taken
			// for the end of the data.
			if( !b) {
                // Observations from i to the end were allocated but never filled. For example,
                // with 100 allocated and 40 rows, i is 40 and observations 40 to 99 are deleted.
                try {
                    m_model.deleteObs(i, m_model.getNumObs() - 1);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                m_done = true;
                return;
            }
            // The lock on the result set is held while one row's cells are read, so other code
            // that locks the same object waits until the row is complete.
            synchronized(_resultSet) {
                for (int k = 0; k < _cols ; k++) {
                    if(columnTypes[k].equals("Numeric Variable")){
                        double d = _resultSet.getDouble(k + 1);
                        // getDouble returns 0 for SQL NULL, so wasNull tells a real zero from a
                        // missing value, which is stored as NaN.
                        if(d == 0.0 && _resultSet.wasNull()) {
                            d = Double.NaN;
                        }    
                        m_model.setValue(k, i, d);
                    }else{
                        String s = _resultSet.getString(k + 1);
                        // A SQL NULL string is stored as an empty string.
                        if(s==null) {
                            s ="";
                        }
                        m_model.setValue(k, i, s );                   
                    }
                }
                i++;
            }
		}
		// When the loop leaves because of stop, readedRows equals i, since each completed pass
		// adds one to both; everything from that row on is removed.
		if (m_stop) {
            try {
                // in case some obs come unloaded
                m_model.deleteObs(readedRows, m_model.getNumObs() - 1);
            } catch (Exception ex) { 
                logger.debug("Error occured while deleting empty obs while cancelling the request", ex);
            }
        }
	}

	private String getColumnLabel(int col, ResultSetMetaData rsm) throws Exception {
		return rsm.getColumnLabel(col + 1);
	}

	private String getColumnName(int col, ResultSetMetaData rsm) throws Exception {
		return rsm.getColumnName(col + 1);
	}

	/**
	 * Date and time columns are also classed as numeric. The returned strings act as type
	 * tags and are compared by exact equality in the loaders and in isNominal, so any change must
	 * be made everywhere.
	 */
	public static String getColumnType(int col, ResultSetMetaData rsm) throws Exception {
		// Any SQL type not listed here, such as CHAR, VARCHAR or BLOB, is tagged as character.
		int sqlType = rsm.getColumnType(col + 1);
		boolean isNumeric = false;
		switch (sqlType) {

		case Types.BIT:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.TINYINT:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.REAL:
			isNumeric = true;
			break;
		case Types.DATE:
		case Types.TIMESTAMP:
		case Types.TIME:
			isNumeric = true;
			break;
		default:
			isNumeric = false;
		}
		return isNumeric ? "Numeric Variable" : "Charater Variable";
	}
	
	private String getColumnTypeName(int col, ResultSetMetaData rsm) throws Exception {
		return rsm.getColumnTypeName(col + 1);
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataReadMonitor#isCompleted()
     */
    public boolean isCompleted() {
        // Returns true as soon as stop is requested, even if loadDirect is still in the middle of
        // a row.
        return isDone() || m_stop;
    }
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataReadController#start()
     */
	public void start () {
	    // Runs the whole load synchronously on the calling thread.
	    loadData();
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataReadController#resume()
     */
	public void resume() {
	    //not supported
	}
	
	public ResultSet getResultSet(){
	    return _resultSet;
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataReadMonitor#getCurrentRow()
     */
    public int getCurrentRow() {
        return m_currentRows;
    }
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataReadMonitor#getTotalRows()
     */
	public int getTotalRows() {
        return _maxrows;
    }
	
	public boolean isDone() {
        return m_done;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataReadController#stop()
     */
	public void stop() {
	    m_stop = true;
	} 
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataLoader#setModel(java.lang.Object)
     */
    public void setModel(Object model) {
        // Any object that is not a DataModel throws ClassCastException here.
        m_model = (DataModel) model;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.spkviewer.visuals.DataLoader#getModel()
     */
    public Object getModel() {
        return m_model;
    }
    
    protected abstract void handleException(Throwable t);
    protected abstract String translateString(String string);
    protected abstract void logWarning(String message);
}
