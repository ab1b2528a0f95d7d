package com.ralnoro.analytics.dtree.visuals.table.renderer;

import com.ralnoro.analytics.dtree.visuals.table.DTreeTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell of the decision tree's tables by the text of its value (a variable by its name,
 * a name-value pair by its name). Cells that the table reports as fixed are drawn on the panel's
 * background, so that they stand apart from the cells that can be edited.
 */
public class VariableTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			boolean fixed = (table instanceof DTreeTable)
					&& ((DTreeTable) table).isCellFixed(row, table.convertColumnIndexToModel(column));
			c.setBackground(fixed ? UIManager.getColor("Panel.background") : table.getBackground());
		}
		return c;
	}
}
