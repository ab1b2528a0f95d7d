package com.ralnoro.analytics.eminer;

import javax.swing.table.AbstractTableModel;

/**
 * The variables of a data source or node as a table: one row a variable, one column an
 * attribute. Only the members that the built part of the client calls are here so far.
 */
public abstract class VariablesTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the attribute shown in the column
	 */
	public abstract VariableAttribute getVariableAttribute(int columnIndex);

	/**
	 * @return the text shown for a raw value of the attribute of that name
	 */
	public abstract String getDisplayValue(String attributeName, String rawValue);
}
