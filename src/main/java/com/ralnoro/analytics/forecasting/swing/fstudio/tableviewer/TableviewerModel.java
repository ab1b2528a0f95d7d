/*
 * Holds the state behind one dataset view: session, dataset name, column list, where clause and
 * table metadata. refresh builds a SELECT from these, runs it remotely and wraps the result set in
 * a FmtTableAdapter; dispose closes that result set. The metadata getters turn creation and
 * modification dates, size, row and column counts into display text, giving an empty string when
 * no metadata was supplied.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;

public class TableviewerModel {

	private ForecastingSessionHolder _sessionHolder;
	private ResultSet _rs;
	private JDBCToTableModelAdapter _tableModelAdapter = null;
	private String _datasetName = null;
	/**
	 * Column list and where clause are pasted into the query text as they are; with the defaults
	 * the query is SELECT * FROM name, followed by a trailing space.
	 */
	private String _columnNames = "*";
	private String _whereClause = "";
	private TableMetaData tableMetaData;

	public TableviewerModel(ForecastingSessionHolder sessionHolder, TableMetaData tabMetadata,
			String datasetName) {
		this._sessionHolder = sessionHolder;
		this._datasetName = datasetName;
		this.tableMetaData = tabMetadata;
	}
	
	public String getDatasetName() {
		return _datasetName;
	}
	
	public String getLibName() {
		return (tableMetaData != null) ? tableMetaData.getLibname() : "";
	}

	public String getMemlabel() {
		return (tableMetaData != null) ? tableMetaData.getMemlabel() : "";
	}

	public void setDatasetName(String datasetName) {
		this._datasetName = datasetName;
	}

	public void setColumnNames(String columnNames) {
		this._columnNames = columnNames;
	}

	public void setWhereClause(String whereClause) {
		this._whereClause = whereClause;
	}

	/**
	 * The query runs only while no adapter exists, so later calls, even after setColumnNames or
	 * setWhereClause, keep the first result. Example: dataset WORK.A with defaults sends "SELECT *
	 * FROM WORK.A ".
	 */
	public void refresh() throws ForecastingSessionException, SQLException {
		if (_tableModelAdapter == null) {
			StringBuffer query = new StringBuffer("SELECT ");
			query.append(_columnNames).append(" FROM ").append(_datasetName)
					.append(" ").append(_whereClause);
			_rs = _sessionHolder.executeRemoteQuery(query.toString(), true);
			_tableModelAdapter = new FmtTableAdapter(_rs);
			_tableModelAdapter.setRetrieveNumericTypesAsDouble(true);
			_tableModelAdapter.setTrimUsed(true);
		}
	}

	/**
	 * Closing errors are ignored, and the adapter is kept, so refresh will not run the query again
	 * after this.
	 */
	public void dispose() {
		if (_rs != null) {
			try {
				_rs.close();
			} catch (SQLException e) {
			}
		}
	}

	public JDBCToTableModelAdapter getTableModelAdapter() {
		return _tableModelAdapter;
	}

	public String getDateCreated() {
		if (tableMetaData == null) {
			return "";
		}
		// NaN marks an unknown date and yields an empty string; otherwise the value goes through
		// DateTimeValue and the default-locale date-time format.
		double crdate = tableMetaData.getCrdate();
		DateTimeValue creationTimeValue = null;
		if(!Double.isNaN(crdate)){
			creationTimeValue = new DateTimeValue(crdate);
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			return dateFormat.format(creationTimeValue.getDateValue());
		}
		return "";
	}
	
	public String getDateModified() {
		if (tableMetaData == null) {
			return "";
		}
		// Same rules as getDateCreated, applied to the modification date.
		DateTimeValue modifyTimeValue = null;
		double modDate = tableMetaData.getModate();
		if(!Double.isNaN(modDate)){
			modifyTimeValue = new DateTimeValue(modDate);
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			return dateFormat.format(modifyTimeValue.getDateValue());
		}
		return "";
	}
	public String getSize() {
		if (tableMetaData == null) {
			return "";
		}
		// A default DecimalFormat groups digits for the current locale, for example 1234567
		// becomes 1,234,567 in an English locale; the row and column counts use the same
		// formatting.
		DecimalFormat df = new DecimalFormat();
		String fileSize = df.format(tableMetaData.getFilesize());
	    return fileSize ;
	}
	
	public String getRowsNum() {
		if (tableMetaData == null) {
			return "";
		}
		DecimalFormat df = new DecimalFormat();
		String rowNum = df.format(tableMetaData.getNobs());
		return rowNum;
	}
	
	public String getColumnsNum() {
		if (tableMetaData == null) {
			return "";
		}
		DecimalFormat df = new DecimalFormat();
		String colNum = df.format(tableMetaData.getNvar());
		return colNum;
	}

}
