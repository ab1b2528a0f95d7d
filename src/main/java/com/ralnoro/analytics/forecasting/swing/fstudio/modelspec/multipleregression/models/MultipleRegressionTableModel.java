package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardTableModel;

import java.util.List;
import java.util.ResourceBundle;

/**
 * The table of a multiple regression card: the variable name and whether the regression uses it.
 * Unlike the ARIMA input tables it has no transfer function column.
 */
public class MultipleRegressionTableModel extends InputCardTableModel {

	private static final int USE_COLUMN = 1;

	public MultipleRegressionTableModel(Object[] columnNames, List inputs, ResourceBundle rb) {
		super(columnNames, inputs, rb);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == USE_COLUMN;
	}

	public Object getValueAt(int row, int col) {
		InputCardVariable adapter = getInput(row);
		if (col == FIRST_COLUMN)
			return adapter.getVariableName();
		if (col == USE_COLUMN)
			return Boolean.valueOf(adapter.isUsed());
		return null;
	}

	/**
	 * Stores the use flag, given for the use column (or, from the base class's set-up, for its
	 * include column).
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if ((columnIndex == USE_COLUMN || columnIndex == INCLUDE_COLUMN) && value instanceof Boolean) {
			getInput(rowIndex).setUsed(((Boolean) value).booleanValue());
			fireTableCellUpdated(rowIndex, USE_COLUMN);
		}
	}
}
