/*
 * Draws a table cell as a combo box filled from the cell's ComboBoxOption value. Every call
 * returns this same component, so each call reloads its items and selection.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class ComboTableCellRenderer extends JComboBox implements
		TableCellRenderer {

	public void setComboOptions(Object [] options) {
		
		// Clearing first keeps items from the previously rendered cell out of this one; null
		// entries are skipped.
		removeAllItems();
		if(options != null) {
			for (int i = 0; i < options.length; i++) {
				Object obj = options[i];
				if(obj != null)
					addItem(obj);
			}
		}
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The value must be a ComboBoxOption or null; any other type throws ClassCastException.
		// When it is null, the combo is shown with no items and no selection.
		ComboBoxOption cbo = (ComboBoxOption) value;
		setComboOptions(cbo != null ? cbo.getComboBoxOptions() : null);
		
		if (hasFocus) {
			table.editCellAt(row, column);
			// The column's editor must be a JComboBox whose editor component is a JTextField, or
			// these casts throw ClassCastException.
			JComboBox combo = (JComboBox)table.getColumnModel().getColumn(column).getCellEditor();
			ComboBoxEditor editor = combo.getEditor();
			JTextField tf = (JTextField) editor.getEditorComponent();
			tf.requestFocusInWindow();
			tf.selectAll();
		}

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// Selection is set after the items are loaded, since a non-editable combo only selects an
		// item already in its list.
		if(cbo != null)
			setSelectedItem(cbo.getSelectedItem());
		
		return this;
	}

}
