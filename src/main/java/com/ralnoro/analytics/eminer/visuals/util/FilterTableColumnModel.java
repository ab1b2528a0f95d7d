package com.ralnoro.analytics.eminer.visuals.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A column model whose columns can be hidden and shown again: allTableColumns holds every column
 * in its order, tableColumns (the base model's) the visible ones; a column shown again goes back
 * to its place among the visible ones.
 */
@SuppressWarnings("serial")
public class FilterTableColumnModel extends DefaultTableColumnModel {

	protected List<TableColumn> allTableColumns = new ArrayList<TableColumn>();

	public void setColumnVisible(TableColumn column, boolean visible) {
		if (!visible) {
			if (tableColumns.contains(column)) {
				super.removeColumn(column);
			}
			return;
		}
		if (tableColumns.contains(column)) {
			return;
		}
		// the visible columns before it in the full order fix its place
		int place = 0;
		for (TableColumn c : allTableColumns) {
			if (c == column) {
				break;
			}
			if (tableColumns.contains(c)) {
				place++;
			}
		}
		super.addColumn(column);
		int at = tableColumns.size() - 1;
		if (place < at) {
			super.moveColumn(at, place);
		}
	}

	public boolean isColumnVisible(TableColumn column) {
		return tableColumns.contains(column);
	}

	/** Shows every column. */
	public void setAllColumnsVisible() {
		for (TableColumn c : allTableColumns) {
			setColumnVisible(c, true);
		}
	}

	public void addColumn(TableColumn column) {
		allTableColumns.add(column);
		super.addColumn(column);
	}

	public void removeColumn(TableColumn column) {
		allTableColumns.remove(column);
		super.removeColumn(column);
	}

	/**
	 * Moves a visible column; the full order follows.
	 */
	public void moveColumn(int from, int to) {
		if (from == to) {
			super.moveColumn(from, to);
			return;
		}
		TableColumn moving = tableColumns.get(from);
		TableColumn target = tableColumns.get(to);
		int a = allTableColumns.indexOf(moving);
		int b = allTableColumns.indexOf(target);
		if (a >= 0 && b >= 0) {
			allTableColumns.remove(a);
			allTableColumns.add(b, moving);
		}
		super.moveColumn(from, to);
	}

	/** The number of columns, hidden ones counted when onlyVisible is false. */
	public int getColumnCount(boolean onlyVisible) {
		return onlyVisible ? tableColumns.size() : allTableColumns.size();
	}
}
