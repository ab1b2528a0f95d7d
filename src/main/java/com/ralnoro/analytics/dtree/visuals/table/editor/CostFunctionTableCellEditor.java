package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.visuals.table.DecisionsTable;

/**
 * Cost function table cell editor.
 * 
 * 
 */
public class CostFunctionTableCellEditor extends DTreeVariableTableCellEditor
{

	/**
	 * Constructor will create a table cell editor with a combobox
	 * containing the
	 * <code>definedCostFunctions<code> as the editing choices.
	 * 
	 */
	public CostFunctionTableCellEditor(DecisionsTable T, NameValuePair[] definedCostFunctions)
	{
      // The base class builds the combobox from the given cost functions and keeps the decisions
      // table for later use.
      super(T, definedCostFunctions);
	}

	/**
	 * Returns <code>true</code> if the new value is valid. It will
	 * always return true for this class.
	 */
	protected boolean isNewValueValid(Object row, NameValuePair newValue) {
		// Every cost function is accepted for any row, so the row argument is never examined.
		return true;
	}
}
