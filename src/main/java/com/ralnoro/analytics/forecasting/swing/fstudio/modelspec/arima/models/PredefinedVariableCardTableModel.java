/*
 * Two-column table model for predefined variables: the name and a Boolean used flag, and under the
 * base rules only the flag cell is editable. Setting the flag changes only the used state and
 * leaves the predictor string alone.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;

import java.util.List;
import java.util.ResourceBundle;

public class PredefinedVariableCardTableModel extends InputCardTableModel {

    protected static final int FIRST_COLUMN = 0;
    protected static final int INCLUDE_COLUMN = 1; 

	public PredefinedVariableCardTableModel(Object[] columnNames, List inputs , ResourceBundle rb) {
		super( columnNames, inputs, rb );
		this.inputs = inputs;

	}

	public Object getValueAt(int row, int col) {
		InputCardVariable adapter = (InputCardVariable)inputs.get(row);

		switch (col) {

			case FIRST_COLUMN:
				return adapter.getVariableName();

			case INCLUDE_COLUMN:
				return new Boolean( adapter.isUsed() );

			default:
				return null;
		}
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The base constructor's pass writes to column 2, which this check ignores, so
		// construction leaves the flags unchanged.
		if( columnIndex == INCLUDE_COLUMN){
			ComboPair item = null;
			InputCardVariable inVariable = (InputCardVariable)inputs.get(rowIndex);
			boolean isUsed = false;
			isUsed = ((Boolean)value).booleanValue();
			inVariable.setUsed( isUsed );
		}
	}
}
