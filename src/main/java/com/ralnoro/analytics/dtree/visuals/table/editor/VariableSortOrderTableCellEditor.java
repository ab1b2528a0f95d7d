package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.table.VariablesTable;

/**
 * Variable sort order table cell editor.
 * 
 * 
 */
public class VariableSortOrderTableCellEditor extends DTreeVariableTableCellEditor
{

	/**
	 * Constructor will create a table cell editor with a combobox
	 * containing the
	 * <code>definedSortOrders<code> as the editing choices.
	 * 
	 */
	public VariableSortOrderTableCellEditor(VariablesTable T, NameValuePair[] definedSortOrders)
	{
		super(T, definedSortOrders);
	}

	/**
	 * Returns <code>true</code> if the new value is valid. It is not
	 * valid when a variable of measurement 3 is given the sort order
	 * value -1.
	 */
	protected boolean isNewValueValid(Object row, NameValuePair newValue) {
		// Measurement 3 with sort order -1 is the one rejected pairing. Every other combination
		// passes.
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
