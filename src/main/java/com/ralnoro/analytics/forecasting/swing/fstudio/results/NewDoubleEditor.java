package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

public class NewDoubleEditor extends DefaultCellEditor {
	JFormattedTextField	ftf;
	
	DecimalFormat doubleFormat;

	public NewDoubleEditor(DecimalFormattedTextField textField) {
		super(textField);
		textField.setCellEditor(this);
		
		ftf = textField;
		
		doubleFormat = textField.getFormat();
	}

	/**
	 * Parses the cell value with the editor's format before editing starts.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected,
			int row, int column) {
		//
		// Note: this is called ONLY when editing starts
		//
		
		JFormattedTextField ftf = (JFormattedTextField)super.getTableCellEditorComponent(
                table, value, isSelected,
                row, column);

		// If the cell value is null or does not parse, the value set by the superclass stays in
		// the field.
		try {
			value = doubleFormat.parse(value.toString().trim());
			ftf.setValue(value);
		} catch (Exception e) {
			
		}
		return ftf;
    }

	/**
	 * Returns the entered text as a Double if it parses as a number, NaN otherwise.
	 */
	@Override
	public Object getCellEditorValue() {
            // Empty or unparseable text gives NaN.
            String o = ftf.getText();
            try {
                Number num = null;
                if (o!= null) {
                 String s = o.trim();
                 ParsePosition pos = new ParsePosition(0);
                 num = doubleFormat.parse(s, pos);
                 if (num != null && pos.getIndex() == s.length())
                  return new Double(num.doubleValue());
                }
            } catch (Exception exp) {
            }
            return new Double(Double.NaN);

	   }

}
