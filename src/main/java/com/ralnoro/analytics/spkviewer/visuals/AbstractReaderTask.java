/*
 * Loads a result set into a DataModel as a task whose progress another thread can poll.
 * Constructing an ActualTask copies column metadata from m_rsm into m_model, then fills
 * observations from m_rs and publishes progress through the volatile current and _done fields.
 * Subclasses prepare m_rs, m_rsm or m_metaError, m_cols, m_rows and _maxrows, and implement go,
 * handleException and translateString. An m_rows of -1 means the row count is unknown, and
 * _maxrows is used instead.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

public abstract class AbstractReaderTask {

	protected volatile int current = 0;
	protected int		 m_cols;
    protected DataModel	 m_model;
	protected int		 m_rows;
	protected ResultSet m_rs;
	protected ResultSetMetaData m_rsm;
	protected Exception m_metaError;
	protected volatile boolean m_stop		 = false;
	protected String	 statMessage;

	protected int		 _maxrows;
	protected volatile boolean _done 	  = false;
	protected static final Logger logger = Logger.getLogger(ReaderTask.class);

	public boolean done() {
		return _done;
	}

	public String getColumnLabel(int col) throws Exception {
		return m_rsm.getColumnLabel(col + 1);
	}

	public String getColumnName(int col) throws Exception {
		return m_rsm.getColumnName(col + 1);
	}

	public String getColumnType(int col) throws Exception {
		return AbstractJdbcTableLoader.getColumnType(col,m_rsm);
	}
	
	public String getColumnTypeName(int col) throws Exception {
		return m_rsm.getColumnTypeName(col + 1);
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * For example, with m_rows at -1 and _maxrows at 500, the task length is 500.
	 */
	int getLengthOfTask() {
		return m_rows != -1 ? m_rows : _maxrows;
	}

	String getMessage() {
		return statMessage;
	}

	/**
	 * Compares exactly with the tag string returned by AbstractJdbcTableLoader.getColumnType.
	 */
	public boolean isNominal(int col) throws Exception {
		return getColumnType(col).equals("Charater Variable");
	}

	public void stop() {
		m_stop	 = true;
		// Moving current to the task length makes the progress read as finished.
		current = getLengthOfTask();
	}
	
	protected abstract void handleException(Throwable t);
	
	protected abstract String translateString(String string);
	
	protected abstract void go();

	public int getColumnCount() {
		return m_cols;
	}

	protected class ActualTask extends Object {
		public ActualTask() {
			int i = 0;
			try {
				// A metadata error stored earlier is rethrown here, so it goes through the same
				// failure path as a load error.
				if (m_metaError != null) throw m_metaError;
				for (; i < m_cols; i++) {
					m_model.addVars(i, 1, getColumnType(i));
					m_model.setVarLabel(i, getColumnLabel(i));
					m_model.setVarName(i , getColumnName(i));
					String format = getColumnTypeName(i);
					// Format names that are blank are skipped. A name that SASFormat cannot
					// resolve only logs a translated warning, and the column is still loaded.
					if(format != null && format.trim().length() > 0) {
						try {
							Object o = SASFormat.getInstance(format);
							m_model.setVarFormat(i , o);
						}catch(Throwable t) {
							logger.warn(MessageFormat.format(translateString("messages.format.failedload.txt"), format));
						}
					}						

				}
				if (m_rows == -1)
					loadDirect(_maxrows);	
				else
					loadDirect(m_rows);
			} catch (Throwable o) {
				// This pushes progress past the task length and marks the task done, so a failed
				// load also reads as finished.
				current = getLengthOfTask() + 1;
				_done = true;
				try {   
                    Thread.sleep (250);
                } catch (InterruptedException e2) {
                   
                }
 				handleException(o);
			}
		}

		private void loadDirect(int rows) throws Exception { 
			m_rs.beforeFirst();
			m_model.addObs(0, rows);
			// Resolve the column types once instead of per cell
			String[] columnTypes = new String[m_cols];
			for (int k = 0; k < m_cols; k++) {
				columnTypes[k] = getColumnType(k);
			}
			// current equals the number of rows already filled. For example, with 10 rows
			// allocated and 3 read, the next() that finds no row leaves current at 3, and rows 3 to 9 are
			// deleted.
			for (int i = 0; i < rows; i++) {
				// Stop is checked before each row; observations from i on are deleted, so only
				// complete rows stay.
				if (m_stop) {
					m_model.deleteObs(i, m_model.getNumObs() - 1);
					break;
				}
				current = i;
				boolean b = false;
				try {
					b = m_rs.next();	
				}catch(Exception t) {
					t.printStackTrace();
					throw t;
				}

				if( !b){
					try {
						m_model.deleteObs(current, m_model.getNumObs() - 1);
					}catch(Throwable t) {
						t.printStackTrace();
					}
					_done = true;
					return;
				}
				// Stop is also checked for each cell, so a stop that arrives in the middle of a
				// row can leave that row partly filled.
				for (int k = 0; k < m_cols && !m_stop; k++) {
					if(columnTypes[k].equals("Numeric Variable")){
						double d = m_rs.getDouble(k + 1);
						if(d == 0.0 && m_rs.wasNull()) {
							d = Double.NaN;
						}
						m_model.setValue(k, i, d);
					}else{
						String s = m_rs.getString(k + 1);
						if(s==null)
							s = "";
						m_model.setValue(k, i, s);					
					}
				}
			}
			// Reached only when every allocated row was filled before next() returned false.
			_done = true;
		}

	}
}
