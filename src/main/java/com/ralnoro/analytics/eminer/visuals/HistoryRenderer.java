/*
 * Table renderer that shows a history value as its localized text from the resource bundle.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class HistoryRenderer
	extends CellTextField
	implements TableCellRenderer{
    
	public HistoryRenderer() {
	}
    
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		// A null value shows an empty cell.
		if( value == null ){ setText(""); return this; }
        
		// "Run Complete" becomes the key properties.diagram.history.run.complete.txt; if the
		// lookup throws, the key itself is shown.
		String newstring = "properties.diagram.history." + value.toString().trim().replace(' ','.').toLowerCase() + ".txt";
		try {
			newstring = RB.getString( newstring );
		}
		catch( Exception e ) { }
        
		setText(newstring);
        return this;
	}
}
