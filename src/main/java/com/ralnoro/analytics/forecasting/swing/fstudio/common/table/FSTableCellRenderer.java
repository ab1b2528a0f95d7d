/*
 * Picks a renderer for each cell by three paths: editable cells go to an EditableCellRenderer
 * built around the given renderer, other cells go to the given renderer when one was supplied, and
 * the rest use the inherited default label with a per-column horizontal alignment. Before
 * choosing, it selects row 0 whenever the table has no selected row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class FSTableCellRenderer extends DefaultTableCellRenderer {
	private EditableCellRenderer editableCellRenderer;
	private int[] columnAlignments;
	private TableCellRenderer baseCellRenderer;

	public FSTableCellRenderer(TableCellRenderer cellRenderer, int[] columnAlignments) {
		this.columnAlignments = columnAlignments;
		baseCellRenderer = cellRenderer;
		editableCellRenderer = new EditableCellRenderer(cellRenderer);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// make sure there is always a selected row
		if (table.getSelectedRowCount() == 0)
			table.setRowSelectionInterval(0, 0);

		if (table.isCellEditable(row, column))
			return editableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (baseCellRenderer == null) {
			// With no alignment array every cell is left-aligned. A column at or past the array's
			// end keeps whatever alignment the previous cell set, because this one label is reused
			// for every cell.
			if (columnAlignments == null)
				setHorizontalAlignment(SwingConstants.LEFT);
			else
				if (column < columnAlignments.length)
					setHorizontalAlignment(columnAlignments[column]);

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else
			return baseCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
