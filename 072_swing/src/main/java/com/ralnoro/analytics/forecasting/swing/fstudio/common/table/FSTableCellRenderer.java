/*
 * Renders the body cells of the main table that FSTable builds. Each call first makes sure some
 * row is selected. Cells the table reports as editable then go to an EditableCellRenderer that
 * wraps the same base renderer. Other cells go to the base renderer or, when none was given, to
 * this renderer using the column's alignment.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class FSTableCellRenderer extends DefaultTableCellRenderer {
    private EditableCellRenderer editableCellRenderer;
    private TableCellRenderer baseCellRenderer;
    private int[] columnAlignments;

    public FSTableCellRenderer(TableCellRenderer cellRenderer,
	    int[] columnAlignments) {
	this.columnAlignments = columnAlignments;
	baseCellRenderer = cellRenderer;
	editableCellRenderer = new EditableCellRenderer(cellRenderer);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	// Row 0 is selected on every paint that finds no selection, so after a repaint some row is
	// always selected. The renderer is only asked for rows that exist, so row 0 is present.
	if (table.getSelectedRowCount() == 0) {
	    table.setRowSelectionInterval(0, 0);
	} 

	if (table.isCellEditable(row, column)) {
	    return editableCellRenderer.getTableCellRendererComponent(table,
		    value, isSelected, hasFocus, row, column);
	}

	if (baseCellRenderer == null) {
	    if (columnAlignments == null) {
		setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
		setHorizontalAlignment(columnAlignments[column]);
	    }

	    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	return baseCellRenderer.getTableCellRendererComponent(table, value,
		isSelected, hasFocus, row, column);
    }
}
