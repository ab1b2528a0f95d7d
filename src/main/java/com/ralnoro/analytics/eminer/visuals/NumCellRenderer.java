/*
 * Renders table values as right-aligned text, passing the selection state to setInverse and
 * showing a null value or a NaN Double as a single dot.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class NumCellRenderer extends CellTextField implements TableCellRenderer {
public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
	setInverse(isSelected);
	setHorizontalAlignment(CellTextField.RIGHT);
	if (value == null) {
		value = ".";
	} else if (value instanceof Double && ((Double) value).isNaN()) {
		value = ".";
	}
	setText(value.toString());
	return this;
}
}
