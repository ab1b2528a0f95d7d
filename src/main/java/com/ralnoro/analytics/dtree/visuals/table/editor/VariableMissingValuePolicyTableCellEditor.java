package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.visuals.table.VariablesTable;

/**
 * Missing value policy table cell editor.
 * 
 * 
 */
public class VariableMissingValuePolicyTableCellEditor extends DTreeVariableTableCellEditor
{

	/**
	 * Constructor will create a table cell editor with a combobox
	 * containing the
	 * <code>definedMissingValuePolicies<code> as the editing choices.
	 * 
	 */
	public VariableMissingValuePolicyTableCellEditor(VariablesTable T, NameValuePair[] definedMissingValuePolicies)
	{
		// The base class builds the combobox from the given policies. No listener is added here.
		super(T, definedMissingValuePolicies);
	}

	/**
	 * Returns <code>true</code> if the new value is valid. All missing
	 * value policies are always valid.
	 */
	protected boolean isNewValueValid(Object row, NameValuePair newValue) {
		// The row is not examined, because every policy is accepted for every variable.
		return true;
	}
}
