package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.table.VariablesTable;

/**
 * Variable sort using order table cell editor.
 * 
 * 
 */
public class VariableSortUsingTableCellEditor extends DTreeVariableTableCellEditor
{

	/**
	 * Only builds the combobox from the given sort-using choices. No item listener is attached.
	 */
	public VariableSortUsingTableCellEditor(VariablesTable T, NameValuePair[] definedSortUsings)
	{
		super(T, definedSortUsings);
	}

	/**
	 * Returns <code>true</code> if the new value is valid. It is not
	 * valid when a variable of measurement 3 is given the sort using
	 * value -1.
	 */
	protected boolean isNewValueValid(Object row, NameValuePair newValue) {
		// Measurement 3 with sort-using value -1 is the one rejected pairing.
		boolean isValid = true;
		Variable var = (Variable) row;
		if ((var.getMeasurement() == 3)
			&& (newValue.getIntValue() == -1))
		{
			isValid = false;
		}
		return isValid;
	}
}
