package com.ralnoro.analytics.dtree.visuals.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * The base model of the decision tree's tables. A subclass names its columns in initColumns
 * (each editable or not) and fills its rows in initRows; init runs both, refreshRowData fills the
 * rows again from the subclass's data.
 */
public abstract class DTreeTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final List<Boolean> editable = new ArrayList<Boolean>();

	protected void init() {
		initColumns();
		initRows();
	}

	protected abstract void initColumns();

	/**
	 * Removes every row; a subclass then adds its own.
	 */
	protected void initRows() {
		setRowCount(0);
	}

	public void addColumn(String name, boolean isEditable) {
		editable.add(Boolean.valueOf(isEditable));
		addColumn(name);
	}

	/**
	 * A cell is editable when its column was added as editable.
	 */
	public boolean isCellEditable(int row, int column) {
		return column < editable.size() && editable.get(column).booleanValue();
	}

	public void refreshRowData() {
		initRows();
		fireTableDataChanged();
	}
}
