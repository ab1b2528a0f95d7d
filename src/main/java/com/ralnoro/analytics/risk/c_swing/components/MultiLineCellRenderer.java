/*
 * Renders a table cell as a word-wrapping text area whose colors, font and focus border are copied
 * from the table on each call, so one instance can draw every cell.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows a value's text over several lines, wrapped at word boundaries.
 */
public class MultiLineCellRenderer extends JTextArea implements TableCellRenderer {

	public MultiLineCellRenderer() {
		setLineWrap(true);
		setWrapStyleWord(true);
		// Opaque so the per-cell background set below is painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setFont(table.getFont());
		// Only the focused cell gets the look-and-feel focus border; all others have none.
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
		// A null value shows as an empty cell.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
