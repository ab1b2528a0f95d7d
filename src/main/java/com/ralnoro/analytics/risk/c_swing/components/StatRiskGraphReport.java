/*
 * Builds and caches the statistics table of a risk graph report from the library's SIMSTAT
 * dataset. Column headers come from counting the dataset's rows for the current where clause: one
 * label column plus one estimate column per row. The data comes from the formatted result set and
 * is turned so that each requested SIMSTAT column becomes a table row and each dataset row becomes
 * a table column. Headers and data are each cached per where clause. The first call to
 * getStatResultSet fixes the requested columns and their result-set indexes, and later calls reuse
 * them.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveLinkedMap;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.RiskGraphTableModelImpl;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.TableModel;

public abstract class StatRiskGraphReport 
	extends SQLRiskGraphReport 
{
	/**
	 * Every key looked up in this bundle is this prefix followed by a suffix such as
	 * "statistic.txt".
	 */
	private static final ResourceBundle RBs = ResourceManager.getResourceBundle(StatRiskGraphReport.class);
	private static final String RBKEYs = ResourceManager.getResourcePrefix(StatRiskGraphReport.class);

	private RiskGraphTableModelImpl _statistics;
	private String[] _statColumnNames = null;
	/**
	 * Raw statistics arrays keyed by where clause; nothing in this class removes entries, so clear
	 * and updateData do not force a new query for a clause already seen.
	 */
	private Map _statDataCachedData = new CaseInsensitiveMap();
	/**
	 * Requested SIMSTAT column names mapped to their result-set indexes. Entries start as null and
	 * are filled during the first getStatResultSet call; pullStatsFromDB reads them as Integer.
	 */
	protected Map _statColumns = null;
	/**
	 * Format type of each requested column, keyed like _statColumns; pullStatsFromDB treats 2 as a
	 * date.
	 */
	private Map _statColumnsFmt = null;
	/**
	 * Header arrays keyed by where clause, filled by updateStatisticsColumnHeaders.
	 */
	private Map _statColNamesCachedData = new CaseInsensitiveMap();
	/**
	 * Requested column names in insertion order, passed to the environment as the column list of
	 * each query.
	 */
	private String[] _statCols = null;

	//SIMSTAT is main table
	private static String STAT_DATASET = "SIMSTAT";

	/**
	 * Datasets looked for when locating the analysis results.
	 */
	public static final String[] ANALYSIS_TRY_DS = {"SIMSTAT", "SIMDENS", "SIMRFIM"};

	/**
	 * Construct the summary report object.
	 */
	public StatRiskGraphReport(Session model, String library, boolean singleDate) throws RiskException
	{
		// The constructor reads the headers at once, so _statColumnNames is set before
		// getStatistics or getStatisticsData index into it.
		super(model, library, singleDate, ANALYSIS_TRY_DS);
		//Initialize the statistics section prior to event start.
		updateStatisticsColumnHeaders();
	}

	
	/**
	 * Clear all the statistics data
	 */
	public void clear() {
		super.clear();
		// Cells are blanked in place, so the same model instance stays in use. If getStatistics
		// has not built the model yet, there is nothing to blank.
		for (int r = 0; _statistics != null && r < _statistics.getRowCount(); r++) {
			for (int c = 0; c < _statistics.getColumnCount(); c++) {
				_statistics.setValueAt("", r, c);
			}
		}
	}
	
	/**
	 * Override so the statistics are refreshed when refresh is called.
	 */
	protected void updateData() throws RiskException {
		// Headers are read again after the superclass refresh so that a changed where clause gets
		// its own cached headers before the subclass rebuilds the statistics.
		super.updateData();
		updateStatisticsColumnHeaders();
		updateStatistics();
	}
	
	/**
	 * Refresh the statistics TABLE. Provides notification to those that
	 * are listening for the change.
	 */
	protected abstract void updateStatistics() throws RiskException;

	/**
	 * Get the statistics table model for the current report. 
	 */
	public TableModel getStatistics(boolean rebuild) {
		
		// A rebuild discards the model so that the data is read again, from the cache when this
		// where clause has been seen.
		if (_statistics != null && rebuild) {
			_statistics = null;
		}
		
		if (_statistics == null) {
			try {
				Object[][] data = getStatisticsData();
				String[] colNames = _statColumnNames;
				if (isSingleDate() && _statColumnNames.length > 0) {
					colNames[0] = _statColumnNames[0];
					if (_statColumnNames.length > 1) {
						colNames[1] =  _statColumnNames[1];
					}
				}
				_statistics = new RiskGraphTableModelImpl(colNames, data);
			} catch (RiskException re) {
				// A failed read gives an empty model with no columns instead of propagating the
				// exception.
				_statistics = new RiskGraphTableModelImpl(new String[0], new Object[0][0]);
			}
		}
		return _statistics;
	}
	
	/**
	 * In single-date mode only the label column and the first estimate column are kept. For
	 * example, a raw 18 x 2 array stays 18 x 2, while a raw 18 x 3 array loses its last column.
	 * With no headers every cell stays null, and with one header the second column stays null.
	 */
	protected  Object[][] getStatisticsData() throws RiskException {
		Object[][] retval = getStatsRawData();
		if (isSingleDate()) {
			Object[][] singleDateData = new Object[retval.length][2];
			if (_statColumnNames.length > 0) {
				//First column is the summary name
				for (int  i = 0; i < retval.length; i++) {
					singleDateData[i][0] = retval[i][0];
				}
				if (_statColumnNames.length > 1) {
					//Use the first estimate column for the single date.
					for (int i = 0; i < retval.length; i++) {
						singleDateData[i][1] = retval[i][1];
					}
				}
			}
			retval = singleDateData;
		}
		return retval;
	}
	private Object[][] getStatsRawData() throws RiskException {
		if (!_statDataCachedData.containsKey(getWhereClause())) {
			_statDataCachedData.put(getWhereClause(), pullStatsFromDB());
		}
		return (Object[][]) _statDataCachedData.get(getWhereClause());
	}
	
	/**
	 * Queries the formatted result set and collects values into one flat list. The list starts
	 * with the column labels and then holds each row's values in _statColumns order. It then
	 * spreads the list column by column into an array of size requested columns x header count.
	 */
	private  Object[][] pullStatsFromDB() throws RiskException {
		ResultSet rs = null;
		ResultSetMetaData metadata = null;
		ArrayList statsArray = new ArrayList();
		statsArray.clear();
		int observations = 0;

		try {
			rs = getStatResultSet(true);
			if (rs != null) {
				metadata = rs.getMetaData();
				rs.beforeFirst();
			}
	
			Vector columnData = new Vector();
			// No labels are added when there is no result set, so the flat list is empty and every
			// cell becomes "".
			for (Iterator itr = _statColumns.keySet().iterator(); metadata != null && itr.hasNext();) {
				String key = (String) itr.next();
				// The label is taken from the metadata at the index that getStatResultSet stored
				// for this column.
				Object val = metadata.getColumnLabel((Integer) _statColumns.get(key));
				statsArray.add(val);
			}
			
			while (rs != null && rs.next()) {
				columnData.clear();
				for (Iterator itr = _statColumns.keySet().iterator(); itr.hasNext();) {
					String key = (String) itr.next();
					int fmtType = ((Integer) _statColumnsFmt.get(key))
							.intValue();
					int columnIndex = ((Integer) _statColumns.get(key))
							.intValue();
					Object val;
					// 2 marks a date column
					if (fmtType == 2) {
						Format sdfOut = null;
						sdfOut = UIUtilities.getGlobalDateFormat();
						SimpleDateFormat sdfIn = new SimpleDateFormat(
								"yyyy-MM-dd");

						// Dates are read as yyyy-MM-dd text and shown in the global date format. A
						// null stays null, and text that does not parse is shown as it was read.
						String dts = rs.getString(columnIndex);
						try {
							Date dt = dts == null ? null : sdfIn.parse(dts);
							val = dt == null ? dts : sdfOut.format(dt);
						} catch (ParseException pe) {
							val = dts;
						}
					} else {
						val = rs.getObject(columnIndex);
						if (val instanceof String) {
							// Non-date strings are trimmed before display.
							val = ((String) val).trim();
						}
					}
					columnData.add(val);
				}
				for (int i = 0; i < columnData.size(); i++) {
					statsArray.add(columnData.get(i));
				}
				observations++;
			}
		} catch (SQLException se) {
			throw new RiskException(se);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException se) {
				}
			}
		}

		int i = 0;
		// Index i walks the flat list one column at a time. With 20 requested columns and 3
		// dataset rows there are 4 headers: i 0-19 fills column 0 with labels, i 20-39 fills
		// column 1 with the first row, and so on. Any cell past the end of the list is "".
		Object retval[][] = new Object[_statColumns.size()][_statColumnNames.length];
		for (int col = 0; col < _statColumnNames.length; col++) {
			for (int row = 0; row < _statColumns.size(); row++) {
				retval[row][col] = i < statsArray.size() ? statsArray.get(i)		: "";
				i++;
			}
		}
		return retval;
	}
	/**
	 * Get the statistics table model for the current report.
	 */
	public TableModel getStatistics()
	{
		return getStatistics(false);
	}

	/*
	 * Update the column headers based on the simulation results
	 */
	private void updateStatisticsColumnHeaders() throws RiskException
	{
		// The header count is tied to the where clause because the number of estimate columns
		// equals the number of SIMSTAT rows that match it.
		String whereClause = getWhereClause();
		if(!_statColNamesCachedData.containsKey(whereClause))
		{
			_statColNamesCachedData.put(whereClause, pullStatColumnNamesFromDB());
		}
		_statColumnNames =  (String[])_statColNamesCachedData.get(whereClause);
	}
	
	/**
	 * Only counts rows of the unformatted result set; no values are read. An SQL failure gives an
	 * empty header array, which getStatisticsData treats as having no columns.
	 */
	private  String[] pullStatColumnNamesFromDB() throws RiskException {
		ResultSet rs = null;
		int observations = 0;
		try {
			rs = getStatResultSet(false);
	
			if (rs != null) {
				rs.beforeFirst();
			}
			while (rs != null && rs.next()) {
				observations++;
			}
		} catch (SQLException se) {
			return new String[0];
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException se) {
				}
			}
		}
		
		// For example, 3 matching rows give 4 headers: the statistic label and then estimate
		// headers numbered 1 to 3, or the plain estimate label repeated in single-date mode.
		String[] statColumnNames = new String[observations+1];
		Object[] args = new Object[1];
		statColumnNames[0] = RBs.getString(RBKEYs+"statistic.txt");
		for(int i = 1;i<observations+1;i++)
		{
			// Value or Estimate #
			if (isSingleDate())
				statColumnNames[i] = RBs.getString(RBKEYs+"estimate.txt");
			else
			{
				args[0] = new Integer(i);
				MessageFormat format = ResourceManager.getMessageFormat(RBs, RBKEYs+"estimate.fmt.txt");
				statColumnNames[i] = format.format(args);
			}
		}
		return statColumnNames;
	}
	
	/**
	 * Get database connection and issue sql query to access simulation data
	 * retrieve data into report object data arrays as result set
	 */	
	protected ResultSet getStatResultSet(boolean format) throws SQLException
	{
		ResultSet retval = null;
		boolean syncIndexes = false;
		// The requested columns are fixed on the first call only, by the single-date setting at
		// that moment. The constructor makes that first call, with format false.
		if (_statColumns == null) {
			_statColumns = new CaseInsensitiveLinkedMap();
			_statColumnsFmt = new CaseInsensitiveLinkedMap();
			
			//For single date, the simulationtime does not exist in the dataset
			if (!isSingleDate()) {
				// SIMULATIONTIME and _DATE_ go first so that, when present, they are the first
				// rows of the statistics table.
				_statColumns.put("SIMULATIONTIME", null);
				_statColumns.put("_DATE_", null);
			}
			_statColumns.put("VAR", null);
			_statColumns.put("VAR_L", null);
			_statColumns.put("VAR_U", null);
			_statColumns.put("VARPCT", null);
			_statColumns.put("VARPCT_L", null);
			_statColumns.put("VARPCT_U", null);
			_statColumns.put("NINST", null);
			_statColumns.put("NREP", null);
			_statColumns.put("N", null);
			_statColumns.put("NMISS", null);
			_statColumns.put("NADJUST", null);
			_statColumns.put("MEAN", null);
			_statColumns.put("STD", null);
			_statColumns.put("SKEWNESS", null);
			_statColumns.put("KURTOSIS", null);
			_statColumns.put("MIN", null);
			_statColumns.put("MEDIAN", null);
			_statColumns.put("MAX", null);
			
			_statColumnsFmt.put("SIMULATIONTIME", STRING);
			_statColumnsFmt.put("_DATE_", DATE);
			
			_statColumnsFmt.put("VAR", STRING);
			_statColumnsFmt.put("VAR_L", STRING);
			_statColumnsFmt.put("VAR_U", STRING);
			_statColumnsFmt.put("VARPCT", STRING);
			_statColumnsFmt.put("VARPCT_L", STRING);
			_statColumnsFmt.put("VARPCT_U", STRING);
			_statColumnsFmt.put("NINST", STRING);
			_statColumnsFmt.put("NREP", STRING);
			_statColumnsFmt.put("N", STRING);
			_statColumnsFmt.put("NMISS", STRING);
			_statColumnsFmt.put("NADJUST", STRING);
			_statColumnsFmt.put("MEAN", STRING);
			_statColumnsFmt.put("STD", STRING);
			_statColumnsFmt.put("SKEWNESS", STRING);
			_statColumnsFmt.put("KURTOSIS", STRING);
			_statColumnsFmt.put("MIN", STRING);
			_statColumnsFmt.put("MEDIAN", STRING);
			_statColumnsFmt.put("MAX", STRING);
			
			syncIndexes = true;
	
			_statCols = new String[_statColumns.size()];
			int keyidx = 0;
			for (Iterator itr = _statColumns.keySet().iterator(); itr.hasNext();) {
				String key = (String) itr.next();
				_statCols[keyidx++] = key;
			}
		}
		
		try {
			if (format)
				retval = getSession().getCurrentEnvironment().getFormattedResultSet(getLibrary()
						+ "." + STAT_DATASET, _statCols, getWhereClause());
			else
				retval = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary()
						+ "." + STAT_DATASET, _statCols, getWhereClause());
			
			if (syncIndexes) {
				//The datanodes may have names that do not line up to the columns. Update
				//columns map so that we access the correct values by column names.
				syncColumnIndexes(retval.getMetaData(), _statColumns);
			}
			
		} catch(RiskException e) {
			// The environment's RiskException is rethrown as its SQLException cause, or as a new
			// SQLException carrying its message, to fit this method's signature.
			SQLException se = e.getCause() instanceof SQLException ? (SQLException)e.getCause() : new SQLException(e.getMessage());
			throw se;
		}	
		return retval;
	}

}
