/*
 * Gives each resizable column of a table the width of its widest header or rendered cell plus a
 * small margin. The constructor listens on the model the table holds at that moment and sizes
 * every column once. After that, each model event resizes either all columns or only the one
 * column it names, mapped from model to view order.
 */
package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sizes each column of a table to its widest cell or header, and again whenever the table's data
 * changes.
 */
public class TableColumnAdjuster implements TableModelListener {

	private static final int SPACING = 6;

	private final JTable _table;

	public TableColumnAdjuster(JTable table) {
		_table = table;
		table.getModel().addTableModelListener(this);
		adjustColumns();
	}

	public void adjustColumns() {
		TableColumnModel tcm = _table.getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			adjustColumn(i);
		}
	}

	public void adjustColumn(int column) {
		TableColumn tableColumn = _table.getColumnModel().getColumn(column);
		// A column the user may not resize keeps the width it has.
		if (!tableColumn.getResizable()) {
			return;
		}
		int width = headerWidth(tableColumn, column);
		for (int row = 0; row < _table.getRowCount(); row++) {
			TableCellRenderer r = _table.getCellRenderer(row, column);
			Component c = _table.prepareRenderer(r, row, column);
			// Each cell counts its renderer's preferred width plus the intercell gap: a cell of 80
			// with a gap of 1 gives 81, which beats a header of 70, and 6 more makes the width 87.
			width = Math.max(width, c.getPreferredSize().width + _table.getIntercellSpacing().width);
		}
		width += SPACING;
		if (_table.getTableHeader() != null) {
			_table.getTableHeader().setResizingColumn(tableColumn);
		}
		tableColumn.setPreferredWidth(width);
		tableColumn.setWidth(width);
	}

	private int headerWidth(TableColumn tableColumn, int column) {
		if (_table.getTableHeader() == null) {
			return 0;
		}
		TableCellRenderer r = tableColumn.getHeaderRenderer();
		if (r == null) {
			r = _table.getTableHeader().getDefaultRenderer();
		}
		Component c = r.getTableCellRendererComponent(_table, tableColumn.getHeaderValue(), false, false, -1, column);
		return c.getPreferredSize().width;
	}

	public void tableChanged(TableModelEvent e) {
		// ALL_COLUMNS is -1, so the second test also covers any other negative column.
		if (e.getColumn() == TableModelEvent.ALL_COLUMNS || e.getColumn() < 0) {
			adjustColumns();
		} else {
			// The event gives a model index; -1 back means the column is not in the view, so
			// nothing is resized.
			int column = _table.convertColumnIndexToView(e.getColumn());
			if (column >= 0) {
				adjustColumn(column);
			}
		}
	}
}
