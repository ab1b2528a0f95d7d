/*
 * Edits attribute names in a NameTypeTableModel table and refuses to finish until the text passes
 * AttributeNameUtilities.validName and no other row already uses it. getTableCellEditorComponent
 * records the row and model that stopCellEditing checks against.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NameTypeModelNameEditor extends DefaultCellEditor {
	JTextField _nameField;
	NameTypeTableModel _attrModel = null;
	int _row = -1;

	public NameTypeModelNameEditor(JTextField nameField) {
		super(nameField);
		_nameField = nameField;
	}

	public Component getTableCellEditorComponent(
		JTable table,
		Object value,
		boolean isSelected,
		int row,
		int col) {
		Component c =
			super.getTableCellEditorComponent(table, value, isSelected, row, col);
		// Saved here because stopCellEditing takes no arguments. The cast assumes the table's
		// model is a NameTypeTableModel.
		_row = row;
		if (table != null)
			_attrModel = (NameTypeTableModel)table.getModel();
		return c;
	}

	public boolean stopCellEditing() {
		// With no recorded row or model, the name is accepted without checks.
		if (_attrModel != null && _row >= 0) {
			String editName = (String)getCellEditorValue();
			if (!AttributeNameUtilities.validName(editName)) {
				Toolkit.getDefaultToolkit().beep();
				AttributeNameUtilities.displayInvalidNameMessage(
					SwingUtilities.getWindowAncestor(_nameField));
				_nameField.requestFocus();
				return false;
			}
			// If row 2 is edited to a name that row 0 holds, rowMatch is 0, so the edit is
			// refused. Keeping row 2's own name gives 2, so it is accepted.
			int rowMatch = _attrModel.findAttributeName(editName);
			if (rowMatch < 0) // new name is unique
				return super.stopCellEditing();
			if (rowMatch == _row)
				// edit name matches name in editor (not an actual change 
				// but OK
				return super.stopCellEditing();
			Toolkit.getDefaultToolkit().beep();
			AttributeNameUtilities.displayNonUniqueNameMessage(
				SwingUtilities.getWindowAncestor(_nameField));
			_nameField.requestFocus();
			return false;
		} else
			return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		String s = _nameField.getText();
		return new String(s);
	}
}
