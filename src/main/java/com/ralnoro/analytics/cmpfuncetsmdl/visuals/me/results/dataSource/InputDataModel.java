/*
 * Loads a time series query result into a chart data model in one pass at construction, with
 * column 0 as a row counter and column i+1 mirroring result set column i. Numeric and date columns
 * other than the ID become analysis variables whose values are read as doubles. The ID column is
 * also read as a double, and every other column is read as a string.
 * VColumnsInfo.buildFromTableInfo defines the columns before any rows are read. Negative values
 * are flagged per variable for hasNegativeData, and dispose closes the result set and drops the
 * manager.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data source for graph information built from a query result set.
 * Results of the query are read only once upon model construction; a reference to the result set
 * is held only so it can be closed properly.
 * 
 */
public class InputDataModel extends EtsSgDataModel implements TimeSeriesDataSource {
	static {
            ResourceManager.loadBundle(ModelEditorResultKeys.class);
    }
	private DataModelManager _dataModelManager;

	private List _variables;
	private String _interval;
	private String _dsName;
	private String _xrolevariable = null;
	private String _idName = null;
	private Map<String, Boolean> _varHashMap = new HashMap<String, Boolean>();
	private ResultSet _resultSet;

	/**
	 * A null result set or manager leaves the model with no columns or rows.
	 */
	public InputDataModel(ResultSet resultset, DataModelManager dataModelManager,
			String interval, String idName, String dsName) {
		_idName = idName;
		_dataModelManager = dataModelManager;
		_interval = interval;
		_dsName = dsName;

		setupDataModel(resultset);
	}

	private void setupDataModel(ResultSet resultSet) {
		if (resultSet == null)
			return;

		if (_dataModelManager == null)
			return;

		// Kept only so dispose can close it; all rows are read below.
		_resultSet = resultSet;

		_variables = new CaseInsensitiveList();
		CaseInsensitiveList columnsToDisplay = new CaseInsensitiveList();
		_xrolevariable = null;
		CaseInsensitiveMap colIDX = new CaseInsensitiveMap();

		try {

			ResultSetMetaData metadata = resultSet.getMetaData();

			// Every column is shown in result set order, but only DATE and numeric SQL types
			// become variables; e.g. a VARCHAR column is shown and read as text.
			for (int i = 1; i <= metadata.getColumnCount(); i++) {

				String idxName = metadata.getColumnName(i).toLowerCase();

				int columnType = metadata.getColumnType(i);
				colIDX.put(idxName.toLowerCase(), new Integer(i));
				columnsToDisplay.add(idxName);
				if (!idxName.equalsIgnoreCase(_idName)) {
					if (columnType == java.sql.Types.DATE
							|| columnType == java.sql.Types.DECIMAL
							|| columnType == java.sql.Types.BIGINT
							|| columnType == java.sql.Types.DOUBLE
							|| columnType == java.sql.Types.INTEGER
							|| columnType == java.sql.Types.NUMERIC
							|| columnType == java.sql.Types.SMALLINT
							|| columnType == java.sql.Types.REAL) {

						_variables.add(idxName);
						// Flags are keyed by upper-cased name, start false and turn true at the
						// first negative value.
						_varHashMap.put(idxName.toUpperCase(), new Boolean(false));
					}
				} else {
					// The ID becomes the x role only when the result set actually has that column.
					_xrolevariable = _idName;
				}
			}

			setupCountVar();
			// Set the default SASFormat, may get overridden below
			String sasFormatStr = ResourceManager
					.getString("FittedModelErrorReportPrompt.count.sasmacro");
			SASFormat numericDefaultFormat = SASFormat.getInstance(sasFormatStr);
			if (numericDefaultFormat == null) {
			    numericDefaultFormat = SASFormat.getInstance("NLD8.");
			}
			// The offset 1 leaves room for the counter and matches uiIdx = idx + 1 used when rows
			// are read.
			VColumnsInfo.buildFromTableInfo(_dsName, columnsToDisplay, 1, this,
					_dataModelManager.getQueryUtil(), numericDefaultFormat);
			if (_xrolevariable != null && _xrolevariable.equalsIgnoreCase("date")) {
				// Adding one turns the list position into the model column, e.g. date as the
				// second result column lands in model column 2.
				int uiIdx = columnsToDisplay.indexOf(_xrolevariable) + 1;
				String dateFormatStr = ResourceManager
						.getString("FittedModelErrorReportPrompt.date.sasmacro");
				setVarFormat(uiIdx, SASFormat.getInstance(dateFormatStr, Locale
						.getDefault()));
			}
			int rowCount = 0;
			while (resultSet.next()) {

				// Each row adds one observation whose counter is 1-based.
				addObs(rowCount, 1);
				Double dbl = new Double(rowCount + 1);
				setValue(OBS_IDX, rowCount, dbl); // Set the count variable

				// Set all of other values in the SG data model
				for (int idx = 0; idx < columnsToDisplay.size(); idx++) {

					String name = (String) columnsToDisplay.get(idx);

					int dbIdx = ((Integer) colIDX.get(name)).intValue();

					int uiIdx = idx + 1;

					if (getVariables().contains(name)) {
						double db = resultSet.getDouble(dbIdx);
						if (resultSet.wasNull()) {
							db = Double.NaN;
						}
						// Only values below zero set the flag; zero does not.
						if (StringUtility.doubleCompare(db, 0D) < 0) {
							_varHashMap.put(name.toUpperCase(), new Boolean(true));
						}
						setValue(uiIdx, rowCount, db);
					} else if (_xrolevariable != null
							&& _xrolevariable.equalsIgnoreCase(name)) {
						double db = resultSet.getDouble(dbIdx);
						if (resultSet.wasNull()) {
							db = Double.NaN;
						}
						setValue(uiIdx, rowCount, db);
					} else {
						String str = resultSet.getString(dbIdx);
						if (resultSet.wasNull()) {
							str = null;
						}
						setValue(uiIdx, rowCount, str);
					}
				}
				rowCount++;
			}

		} catch (SQLException e) {
			// Wrapped unchecked, so construction fails. No model reaches the caller, so the result
			// set is closed here.
			try {
				_resultSet.close();
			} catch (Throwable t) {
				// ignore any exceptions
			}
			_resultSet = null;
			throw new RuntimeException(e);
		}
	}

	public DataModelManager getDataModelManager() {
		return _dataModelManager;
	}

	public List getVariables() {
		return _variables;
	}

	public String getXRoleVariable() {
		return _xrolevariable;
	}

	public String getInterval() {
		return _interval;
	}

	public String getTimeSeriesInputDataSetName() {
		return _dsName;
	}

	/**
	 * Whether any negative value was found for the given variable.
	 */
	public boolean hasNegativeData(String variable) {
		Boolean value;

		// Lookup is by upper-cased name, so case does not matter; unknown or non-variable names
		// give false.
		variable = variable.toLowerCase();

		value = _varHashMap.get(variable.toUpperCase());
		if (value == null)
			return false;

		return value.booleanValue();
	}

	public void dispose() {
		// After dispose the result set is closed and getDataModelManager returns null, so the
		// model is not meant for further use.
		SILKUtilities.detachFromDataModel(this);

		// Now close the result set
		if (_resultSet != null) {
			try {
				_resultSet.close();
			} catch (Throwable t) {
				// ignore any exceptions
			}

			_resultSet = null;
		}

		_dataModelManager = null;
	}

}
