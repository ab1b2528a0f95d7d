package com.ralnoro.analytics.forecasting.plugins.viewer.tableviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Class TableviewerModel. Holds the rows and the metadata of a data set
 * for the table viewer.
 */
public class TableviewerModel {
    
        private static Logger logger = Logger.getLogger(TableviewerModel.class);
	private ResultSet _rs;
	private JDBCToTableModelAdapter _tableModelAdapter = null;
	private String _datasetName = null;
	/**
	 * The column list and the WHERE text are pasted into the query as given. "*" selects every
	 * column, and the empty default adds no filter, so WHERE text must bring its own WHERE
	 * keyword.
	 */
	private String _columnNames = "*";
	private String _whereClause = "";
	private TableMetaData tableMetaData;
	private PluginAdapter adapter;
	private String environmentName;
        
	public TableviewerModel(PluginAdapter adapter, String environmentName, TableMetaData tabMetadata, String datasetName) {
		this.adapter = adapter;
		this.environmentName = environmentName;
		this._datasetName = datasetName;
		this.tableMetaData = tabMetadata;
	}

	public String getDatasetName() {
		return _datasetName;
	}

	public void setDatasetName(String datasetName) {
		_datasetName = datasetName;
	}

	public void setColumnNames(String columnNames) {
		_columnNames = columnNames;
	}

	public void setWhereClause(String whereClause) {
		_whereClause = whereClause;
	}

	/**
     * Runs the query for the data set on the remote environment and creates
     * the table model adapter from its result, if that was not done yet.
     * 
	 * @throws ForecastingSessionException 
     */
	public void refresh() throws ForecastingSessionException, SQLException {
		// Runs only once. After the adapter exists, later changes to the name, the columns or the
		// WHERE text have no effect.
		if (_tableModelAdapter == null) {
			StringBuffer query = new StringBuffer("SELECT ");
			// With the defaults and data set name "work.a" this yields "SELECT * FROM work.a "
			// (the trailing space comes from the empty WHERE text).
			query.append(_columnNames).append(" FROM ").append(
					_datasetName).append(" ").append(_whereClause);

			_rs = adapter.executeRemoteQuery(environmentName, query.toString(),true );
			_tableModelAdapter = new JDBCToTableModelAdapter(_rs);

			_tableModelAdapter.setFormattedDataUsed(false);
			_tableModelAdapter.setTrimUsed(true);

		}
	}

	public void dispose() {
		// Closes only the result set; the adapter built on it is kept and still returned by
		// getTableModelAdapter. Close errors are logged at debug level and dropped.
		if (_rs != null) {
			try {
				_rs.close();
			} catch (SQLException e) {
                            logger.debug("Exception encountered", e);
			}
		}
	}

	public JDBCToTableModelAdapter getTableModelAdapter() {
		return _tableModelAdapter;
	}

	/**
	 * Create date of data set.
	 * 
	 * @return A created date as String.
	 */
	public String getDateCreated() {
		// Without metadata every info getter returns an empty string.
		if (tableMetaData == null)
			return "";
		String pattern = "MMDDYY8";

		SASFormat format = SASFormat.getInstance(pattern);
		// The stored value is read as seconds and divided by 86400 to get the days the MMDDYY8
		// date format expects, e.g. 172800 becomes 2.0.
		String formatted = format.format(new Double(tableMetaData
				.getCrdate() / 86400));

		return formatted;
	}

	/**
	 * Modified date of data set.
	 * 
	 * @return A modified date as String.
	 */
	public String getDateModified() {
		if (tableMetaData == null)
			return "";
		String pattern = "MMDDYY8";

		SASFormat format = SASFormat.getInstance(pattern);
		// Same seconds-to-days conversion as getDateCreated.
		String formatted = format.format(new Double(tableMetaData
				.getModate() / 86400));

		return formatted;
	}

	/**
	 * Size of data set.
	 * 
	 * @return A size data set as String in KB.
	 */
	public String getSize() {
		if (tableMetaData == null)
			return "";
		// The value is shown as given; no unit conversion happens here.
		return tableMetaData.getFilesize() + " KB";
	}

	/**
	 * Rows of data set.
	 * 
	 * @return A rows number of data set.
	 */
	public String getRowsNum() {
		if (tableMetaData == null)
			return "";
		// The cast to int drops any fraction before the count is printed.
		return (int)tableMetaData.getNobs() + "";
	}

	/**
	 * Columns of data set.
	 * 
	 * @return A columns number of data set.
	 */
	public String getColumnsNum() {
		if (tableMetaData == null)
			return "";
		return (int)tableMetaData.getNvar() + "";
	}
}
