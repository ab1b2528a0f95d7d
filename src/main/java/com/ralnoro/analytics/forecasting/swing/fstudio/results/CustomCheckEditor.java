package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits the lock cells of the override tables: a click toggles the check box, and the edited
 * value handed back to the model is the check box itself, as the lock models expect.
 */
public class CustomCheckEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
	private final JCheckBox checkBox = new JCheckBox();

	public CustomCheckEditor(int alignment) {
		checkBox.setHorizontalAlignment(alignment);
		checkBox.addActionListener(this);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		if (value instanceof JCheckBox) {
			checkBox.setText(((JCheckBox) value).getText());
			checkBox.setSelected(((JCheckBox) value).isSelected());
		} else {
			checkBox.setText("");
			checkBox.setSelected(Boolean.TRUE.equals(value));
		}
		checkBox.setBackground(table.getSelectionBackground());
		return checkBox;
	}

	public Object getCellEditorValue() {
		return checkBox;
	}

	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
}
