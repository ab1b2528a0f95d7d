/*
 * Edits a table cell with the table's own default editor for the class of the cell's current
 * value, so one column can mix booleans, strings and numbers, and forwards stop and value requests
 * to that chosen delegate.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class MultiClassCellEditor extends AbstractCellEditor implements TableCellEditor {
	// This is the component that will handle the editing of the cell value
	Component editor;
	JTextField defaultEditor = new JTextField();
	JTextField stringEditor = new JTextField();
	JCheckBox booleanEditor = new JCheckBox();
	Component numberEditor;
	// The table's default editor chosen for the cell currently being edited
	TableCellEditor delegate;

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int col) {
		// An Integer such as 5 matches Number and gets the table's Number editor, while a null
		// value fails every test and gets the Object editor.
		if (value instanceof Boolean)
			delegate = table.getDefaultEditor(Boolean.class);
		else if (value instanceof String)
			delegate = table.getDefaultEditor(String.class);

		else if (value instanceof Number)
			delegate = table.getDefaultEditor(Number.class);
		else
			delegate = table.getDefaultEditor(Object.class);
		editor = delegate.getTableCellEditorComponent(table, value, isSelected, row, col);
		return editor;
	}

	public boolean stopCellEditing() {
		// The delegate validates first, and if it refuses, editing stays open. Only after it
		// accepts does super tell this editor's listeners, including the table, that editing
		// stopped.
		if (delegate != null && !delegate.stopCellEditing())
			return false;
		return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		Object retValue = null;
		if (delegate != null)
			return delegate.getCellEditorValue();
		// Reached only while delegate is null, before any cell has been edited.
		if (booleanEditor.equals(editor))
			retValue = new Boolean(booleanEditor.isSelected());
		else if (stringEditor.equals(editor))
			retValue = new String(stringEditor.getText());
		else // return default
			retValue = defaultEditor.getText();
		return retValue;
	}
}
