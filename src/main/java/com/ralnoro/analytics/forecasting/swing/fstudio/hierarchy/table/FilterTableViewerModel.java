package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Model that presents the rows of a filter query as a table.
 * 
 */
public class FilterTableViewerModel {
	private ForecastingSessionHolder _sessionHolder;
	private JDBCToTableModelAdapter _tableModelAdapter = null;
	private FilterResults _results;
	private ResultSet _rs;
	FilterVariable[] _columnVars;
	/**
	 * Construct a new FilterTableViewerModel object for the respective controller
	 * to use.
	 * @param holder Holder of the forecasting session.
	 * @param results Results to view.
	 */
	public FilterTableViewerModel(ForecastingSessionHolder holder,
			FilterResults results) {
		_sessionHolder = holder;
		_results = results;
		// results must not be null. Column variables are captured once, here.
		_columnVars=_results.getColumnVariables();
	}

	/**
	 * Get the Table Model Adapter associated with this ViewModel.
	 * @return JDBCToTableModelAdapter containing data from filter query. 
	 * @throws ForecastingSessionException Forecasting Session Exception.
	 * @throws SQLException SQL Exception.
	 */
	public JDBCToTableModelAdapter getTableModelAdapter()
			throws ForecastingSessionException, SQLException {

        /*
		 * Need to set up table adapter and send data through.
		 */
		if (_tableModelAdapter == null) {
			// The query runs only on the first call. Later calls return the same adapter without
			// querying again.
			String query = _results.getQuery();
			_rs = _sessionHolder.executeRemoteQuery(query, false);

			_tableModelAdapter = new JDBCToTableModelAdapter(_rs) {
		        /**
		         * @see javax.swing.table.AbstractTableModel#getColumnName
		         */
			    @Override
				public String getColumnName(int column) {    
			        // Header names come from the filter variables by position, not from the result
			        // set metadata.
			        FilterVariable var=_columnVars[column];
			        return (var==null)?"":var.getName();
			    }
            };
			_tableModelAdapter.setTrimUsed(true);
		}

		return _tableModelAdapter;
	}

	/**
	 * Close ResultSet to ensure memory is cleaned up.
	 */
	public void dispose() {

		// Does nothing if getTableModelAdapter was never called. Errors on close are ignored.
		if (_rs != null) {
			try {
				_rs.close();
			} catch (SQLException e) {
			}
		}
	}

}
