package com.ralnoro.analytics.dtree.visuals.table.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Edits a cell that holds a number between a lower and an upper bound. Editing cannot stop
 * while the text is not a number within the bounds (the field is then outlined in red); the
 * value given back is a Double.
 */
public class DoubleTableCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	private final double min;

	private final double max;

	private Double value;

	public DoubleTableCellEditor(double min, double max) {
		super(new JTextField());
		this.min = min;
		this.max = max;
		((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
	}

	public Component getTableCellEditorComponent(JTable table, Object val, boolean isSelected, int row,
			int column) {
		value = null;
		JTextField field = (JTextField) super.getTableCellEditorComponent(table, val, isSelected, row, column);
		field.setBorder(new LineBorder(Color.black));
		return field;
	}

	public boolean stopCellEditing() {
		JTextField field = (JTextField) getComponent();
		try {
			double d = Double.parseDouble(field.getText().trim());
			if (d < min || d > max) {
				throw new NumberFormatException(field.getText());
			}
			value = Double.valueOf(d);
		} catch (NumberFormatException e) {
			field.setBorder(new LineBorder(Color.red));
			return false;
		}
		return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		return value;
	}
}
