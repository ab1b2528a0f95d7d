package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Editor that picks the table's default editor from the runtime type of the cell value.
 */
public class MultiClassCellEditor extends AbstractCellEditor implements TableCellEditor {
	// This is the component that will handle the editing of the cell value
	Component editor;
	JTextField defaultEditor = new JTextField();
	JTextField stringEditor = new JTextField();
	JCheckBox booleanEditor = new JCheckBox();
	Component numberEditor;

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int col) {
		// A null value matches none of the instanceof tests and gets the Object editor.
		if (value instanceof Boolean)
			editor = (Component)table.getDefaultEditor(Boolean.class);
		else if (value instanceof String)
			editor = (Component)table.getDefaultEditor(String.class);

		else if (value instanceof Number)
			editor = (Component)table.getDefaultEditor(Number.class);
		else
			editor = (Component)table.getDefaultEditor(Object.class);
		return editor;
	}

	public Object getCellEditorValue() {
		Object retValue = null;
		// getTableCellEditorComponent must run first; until then editor is null.
		if (editor.equals(booleanEditor))
			retValue = new Boolean(booleanEditor.isSelected());
		else if (editor.equals(stringEditor))
			retValue = new String(stringEditor.getText());
		else // return default
			retValue = defaultEditor.getText();
		return retValue;
	}
}
