/*
 * Renders a table cell as a left-aligned link by wrapping the value in an HTML anchor on the
 * padded renderer's label, with white link text on selected rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * This class is used to render a table cell value as an HTML link.
 * 
 */
class HtmlButtonCellRenderer extends PaddedTableCellRenderer {
	public HtmlButtonCellRenderer(){
		super(JLabel.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
    	// Only the label's text is replaced; the value is concatenated in, so a null value shows
    	// as the word null.
    	JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value,
    			isSelected, hasFocus, row, column);
    	String colorStr = "";
    	if(isSelected){
    		colorStr = "<html><font color=\"white\"><a href=\"\">"+value+"</a></font></html>";
    	}else{
    		colorStr = "<html><a href=\"\">"+value+"</a></html>";
    	}
    	comp.setText(colorStr);
    	return comp;
    }

	
}
