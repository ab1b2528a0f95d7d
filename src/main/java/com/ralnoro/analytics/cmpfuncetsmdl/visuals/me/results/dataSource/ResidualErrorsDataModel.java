/*
 * Holds fit statistics for fitted model equations in a table-style data model that can be filtered
 * by equation. The constructor defines eight columns with localized labels and display formats,
 * copies every result-set row into an in-memory array once, then fills the visible model with all
 * of them. constrainOnEquation later refills the visible rows from that array without reading the
 * result set again. The cached rows and the model columns share one column order set by the index
 * constants, and the result set must be scrollable because it is rewound twice.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ResidualErrorsDataModel extends SgDataModel {
	static {
		// Runs once when the class loads, ahead of the label and format lookups that every
		// constructor call makes through ResourceManager.
		ResourceManager.loadBundle(ModelEditorResultKeys.class);
	}

	/**
	 * These names are used both to find columns in the result set and as the variable names of the
	 * model's columns.
	 */
	private static final String EQUATION = "equation";
	private static final String DF = "modeldf";
	private static final String DFE = "errordf";
	private static final String SSE = "ss";
	private static final String MSE = "ms";
	private static final String RMSE = "rmse";
	private static final String RSQUARE = "rsquare";
	private static final String ARSQUARE = "adjrsq";
	
	/**
	 * Each index is a position both among the model's columns and within each cached row array,
	 * which is allocated with length 8, so the indexes must stay within 0 to 7.
	 */
	private static final int EQUATION_IDX = 0;
	private static final int DF_IDX = 1;
	private static final int DFE_IDX = 2;
	private static final int SSE_IDX = 3;
	private static final int MSE_IDX = 4;
	private static final int RMSE_IDX = 5;
	private static final int RSQUARE_IDX = 6;
	private static final int ARSQUARE_IDX = 7;

	/**
	 * Every result-set row in result-set order, built once by fillModel and re-read by loadData on
	 * each filter change; it is null until fillModel runs.
	 */
	private Object[][] _rows;

	/**
	 * Order matters: the columns must exist before loadData sets values, and _rows must be filled
	 * before loadData iterates it; passing null shows all rows.
	 */
	public ResidualErrorsDataModel(ResultSet resultset) {
		setupDataModel(resultset);
		fillModel(resultset);
		loadData(null);
	}

	/**
	 * A null or blank name shows every row; otherwise only rows matching as described in loadData
	 * are kept.
	 */
	public void constrainOnEquation(String equationName) {
		loadData(equationName);
	}

	private void setupDataModel(ResultSet resultSet) {
		// Columns
		this.addVars(EQUATION_IDX, 1, "Charater Variable");
		// The literal 0 equals EQUATION_IDX, and each later literal equals its matching constant,
		// so changing an index constant means changing these literals too.
		this.setVarName(0, EQUATION);
		this.setVarLabel(0, ResourceManager.getString("FittedModelResidualErrorsPrompt.name.txt"));

		this.addVars(DF_IDX, 1, "Numeric Variable");
		this.setVarName(1, DF);
		this.setVarLabel(1, ResourceManager.getString("FittedModelResidualErrorsPrompt.df.txt"));

		this.addVars(DFE_IDX, 1, "Numeric Variable");
		this.setVarName(2, DFE);
		this.setVarLabel(2, ResourceManager.getString("FittedModelResidualErrorsPrompt.dfe.txt"));

		this.addVars(SSE_IDX, 1, "Numeric Variable");
		this.setVarName(3, SSE);
		this.setVarLabel(3, ResourceManager.getString("FittedModelResidualErrorsPrompt.sse.txt"));

		this.addVars(MSE_IDX, 1, "Numeric Variable");
		this.setVarName(4, MSE);
		this.setVarLabel(4, ResourceManager.getString("FittedModelResidualErrorsPrompt.mse.txt"));
		
		this.addVars(RMSE_IDX, 1, "Numeric Variable");
		this.setVarName(5, RMSE);
		this.setVarLabel(5, ResourceManager.getString("FittedModelResidualErrorsPrompt.rmse.txt"));

		this.addVars(RSQUARE_IDX, 1, "Numeric Variable");
		this.setVarName(6, RSQUARE);
		this.setVarLabel(6, ResourceManager.getString("FittedModelResidualErrorsPrompt.rsquare.txt"));

		this.addVars(ARSQUARE_IDX, 1, "Numeric Variable");
		this.setVarName(7, ARSQUARE);
		this.setVarLabel(7, ResourceManager.getString("FittedModelResidualErrorsPrompt.arsquare.txt"));

		// Column Formats
		setFormat(DF, DF_IDX, resultSet);
		// The equation column gets no format; each numeric column gets one from the result-set
		// metadata or the bundle default.
		setFormat(DFE, DFE_IDX, resultSet);
		setFormat(SSE, SSE_IDX, resultSet);
		setFormat(MSE, MSE_IDX, resultSet);
		setFormat(RMSE, RMSE_IDX, resultSet);
		setFormat(RSQUARE, RSQUARE_IDX, resultSet);
		setFormat(ARSQUARE, ARSQUARE_IDX, resultSet);
	}

	/**
	 * Uses the result-set column's type name as the format string when one is found; otherwise it
	 * falls back to the default format key read from the resource bundle.
	 */
	private void setFormat(String colName, int sgModelIdx, ResultSet resultSet) {
		String defaultFormatKey = ResourceManager
				.getString("FittedModelResidualErrorsPrompt.tableFmt.sasmacro");
		String formatKey = defaultFormatKey;

		// A -1 index or a null name leaves the column with no format at all.
		if (sgModelIdx == -1 || colName == null)
			return;

		try {
			// findColumn throws when the name is absent, and the catch below swallows any
			// exception so the column falls through to the default format.
			int colNum = resultSet.findColumn(colName);
			ResultSetMetaData metadata = resultSet.getMetaData();
			String sasFormat = metadata.getColumnTypeName(colNum);
			if (sasFormat != null) {
				formatKey = sasFormat;
				setVarFormat(sgModelIdx, sasFormat);
				return;
			}
		} catch (Exception e) {
		}

		SASFormat sFormat = SASFormat.getInstance(formatKey);
		if (sFormat == null) {
			sFormat = SASFormat.getInstance(defaultFormatKey);
		}
		if (sFormat != null) {
			setVarFormat(sgModelIdx, sFormat);
		}
	}

	/**
	 * Maps each wanted name to its result-set position, counts the rows in one pass, then copies
	 * them in a second pass into an array of exactly that size.
	 */
	private void fillModel(ResultSet resultSet) {

		// Indexes of columns in the results set.
		CaseInsensitiveMap colIDX = new CaseInsensitiveMap();
		colIDX.put(EQUATION, null);
		colIDX.put(DF, null);
		colIDX.put(DFE, null);
		colIDX.put(SSE, null);
		colIDX.put(MSE, null);
		colIDX.put(RMSE, null);
		colIDX.put(RSQUARE, null);
		colIDX.put(ARSQUARE, null);

		try {
			ResultSetMetaData metadata = resultSet.getMetaData();
			// JDBC column numbers start at 1, and the stored positions are used directly in the
			// getString and getObject calls.
			for (int i = 1; i <= metadata.getColumnCount(); i++) {
				String idxName = metadata.getColumnName(i).toLowerCase();
				// Result-set columns outside the eight wanted names are ignored.
				if (colIDX.containsKey(idxName))
					colIDX.put(idxName, new Integer(i));
			}

			// Determine number of rows.
			int numRows = 0;
			// Rewinding needs a scrollable result set, and counting first lets _rows be sized
			// exactly.
			resultSet.beforeFirst();
			while (resultSet.next())
				numRows++;

			_rows = new Object[numRows][8];
			resultSet.beforeFirst();
			int i = 0;
			while (resultSet.next()) {
				Object[] data = new Object[8];
				data[EQUATION_IDX] = resultSet.getString(
						((Integer) colIDX.get(EQUATION)).intValue()).trim();
				// Numeric values are expected as Double objects; a SQL null is stored as null, and
				// loadData then leaves that cell unset.
				data[DF_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(DF)).intValue());
				data[DFE_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(DFE)).intValue());
				data[SSE_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(SSE)).intValue());
				data[MSE_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(MSE)).intValue());
				data[RMSE_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(RMSE)).intValue());
				data[RSQUARE_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(RSQUARE)).intValue());
				data[ARSQUARE_IDX] = (Double) resultSet.getObject(((Integer) colIDX.get(ARSQUARE)).intValue());
				_rows[i] = data;
				i++;
			}

		} catch (SQLException e) {
			// Rethrows unchecked, so a database error aborts the constructor.
			throw new RuntimeException(e);
		}
	}

	private void loadData(String selectedEquation) {
		if (selectedEquation != null) {
			// A name that is empty after trimming is treated as null, which shows all rows.
			selectedEquation = selectedEquation.trim();
			if (selectedEquation.length() == 0) {
				selectedEquation = null;
			}
		}

		// Clear old data
		if (getNumObs() > 0) {
			// Clears all visible rows first so repeated calls replace the contents rather than
			// append to them.
			deleteObs(0, getNumObs() - 1);
		}

		int addedRowIndex = 0;
		for (int i = 0; i < _rows.length; i++) {
			String equationName = (String) _rows[i][EQUATION_IDX];
			// A row is shown on a case-insensitive exact match or when its name ends in a dot plus
			// the selection, e.g. selection "sales" matches "MODEL1.SALES" but not "MODELSALES".
			String uequationName = equationName.trim().toUpperCase();

			// Do we want to show this row
			if (selectedEquation == null || selectedEquation.equalsIgnoreCase(equationName)
					|| uequationName.endsWith(("." + selectedEquation).toUpperCase())) {
				// Add the row to the data model
				addObs(addedRowIndex, 1);
				// addedRowIndex counts only the shown rows, so the visible rows are packed with no
				// gaps.
				setValue(EQUATION_IDX, addedRowIndex, equationName);
				
				// A null statistic is skipped, leaving that cell unset in the model.
				Double value = (Double) _rows[i][DF_IDX];
				if (value != null)
					setValue(DF_IDX, addedRowIndex, value);

				value = (Double) _rows[i][DFE_IDX];
				if (value != null)
					setValue(DFE_IDX, addedRowIndex, value);
				
				value = (Double) _rows[i][SSE_IDX];
				if (value != null)
					setValue(SSE_IDX, addedRowIndex, value);
				
				value = (Double) _rows[i][MSE_IDX];
				if (value != null)
					setValue(MSE_IDX, addedRowIndex, value);
				
				value = (Double) _rows[i][RMSE_IDX];
				if (value != null)
					setValue(RMSE_IDX, addedRowIndex, value);

				value = (Double) _rows[i][RSQUARE_IDX];
				if (value != null)
					setValue(RSQUARE_IDX, addedRowIndex, value);
				
				value = (Double) _rows[i][ARSQUARE_IDX];
				if (value != null)
					setValue(ARSQUARE_IDX, addedRowIndex, value);

				addedRowIndex++;
			}
		}
	}
}
