/*
 * Edits override values in a table through an OverrideField. It shows a Double cell value as text
 * with the locale's decimal separator and turns the typed text back into a Double, with NaN for
 * blank or unreadable input.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

public class OverrideCellEditor extends DefaultCellEditor {
	OverrideField field;
	
	DecimalFormatSymbols formatSymbols;
	
	public OverrideCellEditor(OverrideField textField) {
		super(textField);
		field = textField;
		field.setCellEditor(this);	
		
		// The symbols come from the default locale's number format, the same locale that
		// getCellEditorValue parses with.
		formatSymbols = ((DecimalFormat) NumberFormat
				.getNumberInstance()).getDecimalFormatSymbols();
	}

	/**
	 * Override the propmt edit value: use the text, not the value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected,
			int row, int column) {
		//
		// Note: this is called ONLY when editing starts
		//
		
		Double doubVal = (Double)value;
		OverrideField field = (OverrideField)super.getTableCellEditorComponent(
                table, value, isSelected,
                row, column);

		try {			
			
			// NaN shows as blank; otherwise 1234.5 becomes 1234,5 where the decimal separator is a
			// comma. A null value throws inside the try and leaves the text the superclass set.
			if (Double.isNaN(doubVal.doubleValue())) { 
				field.setText("");				
			}
			else {				
				field
				.setText(String.valueOf(doubVal).replace('.',
						formatSymbols.getDecimalSeparator()));
			}
				
		} catch (Exception e) {
			
		}
		return field;
    }

	@Override
	public Object getCellEditorValue() {
			String o = field.getText();
			if(o!= null)
				o.replace(formatSymbols.getDecimalSeparator(), '.');
			
	        try {
			    Number num = null;
			    if (o!= null) 
			       num = NumberFormat.getNumberInstance().parse(o);
			    return new Double(num.doubleValue());
	        } catch (Exception exp) {
	        	//nothing
	        }
	        return new Double(Double.NaN);
	}

}
