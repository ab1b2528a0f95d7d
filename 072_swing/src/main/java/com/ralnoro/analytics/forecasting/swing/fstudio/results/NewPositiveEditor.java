/*
 * Renders table cells as a label and puts a plus sign in front of non-negative numbers in rows
 * that come from an override adjustment model. Other rows, nulls and the "." placeholder show
 * their text unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.DetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideAdjustmentTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class NewPositiveEditor extends JLabel implements TableCellRenderer {
	JTextField textField;
	
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
    		int row, 
    		int column) {
    	
        // Only rows backed by an OverrideAdjustmentTableModel get a sign; the table model must be
        // a DetailsTableModel.
        DetailsTableModel _detailsModel = (DetailsTableModel)table.getModel();
        // The same label is returned for every cell, so its text is reset here first; a null value
        // shows as empty.
        setText(value == null ? "" : value.toString());
        if ( _detailsModel.getModelAtRow(row) instanceof OverrideAdjustmentTableModel) {
	    	// "." is treated as a missing value and passed through. Otherwise "2.5" becomes
	    	// "+2.5", "0" becomes "+0", and "-1" stays as it is.
	    	if (value != null && !value.toString().trim().equals(".")){
	            String strValue = (String)value;
	            
	    		System.out.println("Value is " + value.toString());
	    		double dValue = Double.parseDouble(strValue);
	    		if (dValue >= 0.0) {
	    			setText("+" + value.toString());
	    		} else {
	    			setText(value.toString());
	    		}
	    	} else if (value != null){
	    		setText(value.toString());
	    		
	    	}
        }
    	return this;
    }    
}
