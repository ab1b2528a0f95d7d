package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the lock cells of the override tables, whose values are check boxes (or booleans), as
 * a check box with the value's text and state, aligned as given (a SwingConstants value).
 */
public class CustomCheckRenderer extends JCheckBox implements TableCellRenderer {

	public CustomCheckRenderer(int alignment) {
		setHorizontalAlignment(alignment);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof JCheckBox) {
			setText(((JCheckBox) value).getText());
			setSelected(((JCheckBox) value).isSelected());
		} else {
			setText("");
			setSelected(Boolean.TRUE.equals(value));
		}
		setEnabled(table.isCellEditable(row, column));
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
