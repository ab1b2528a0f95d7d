package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.graphics.silk.data.JTableDataFilter;

import java.util.Locale;

/**
 * The data filter of a variables table, for its where panel: the attributes are the filter's
 * variables, the variables its observations.
 */
public class VariablesTableDataFilter extends JTableDataFilter {
	private final VariablesTable table;

	public VariablesTableDataFilter(VariablesTable table) {
		super(table, Locale.getDefault());
		this.table = table;
	}

	/** The variables shown, with their attributes. */
	public VariablesModel getColumnMetaData() {
		return ((VariablesTableModel) table.getModel()).getVariablesModel();
	}

	/** The table's columns (the attributes shown). */
	public VariablesFilterTableColumnModel getTableColumnModel() {
		return (VariablesFilterTableColumnModel) table.getColumnModel();
	}

	/** Whether the attribute of that name holds numbers. */
	public boolean isNumericVariable2(String attributeName) {
		VariablesTableModel model = (VariablesTableModel) table.getModel();
		for (int c = 0; c < model.getColumnCount(); c++)
			if (model.getVariableAttribute(c).getName().equalsIgnoreCase(attributeName))
				return Number.class.isAssignableFrom(model.getColumnClass(c));
		return false;
	}
}
