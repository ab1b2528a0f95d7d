/*
 * Each cell request reads column 0 of its row, hands that text to setInverse to choose colours,
 * then fills in the text on this same label, which is returned for every cell. Because one
 * component serves all cells, alignment and text are set on every call.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/* A renderer which shows rows whose first column holds "." as blank grey cells.  Other cells show their value,
 * with doubles right aligned and NaN shown as ".".
 */ 
class BlankRenderer extends DefaultTableCellRenderer {

	/**
	 * First-column text of the row being drawn; overwritten on each call.
	 */
	private String icon;
	private Color backgroundColor;
	
	BlankRenderer () {
		
		Border border = BorderFactory.createEmptyBorder ( 0, 5, 0, 5 );
		backgroundColor = new Color ( 235, 235, 235 );
		setFont ( getFont ().deriveFont ( Font.PLAIN ) );
		setBorder ( border );
	}
	
	private static Logger logger = Logger.getLogger ( BlankRenderer.class );

	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		// A null in column 0 would throw here.
		icon = table.getValueAt ( row, 0 ).toString ();
		setInverse ( isSelected, icon, table );
		if ( !table.getValueAt(row,0 ).toString ().equals ( "." ) ) {
			
			// Reset to leading so right alignment left by an earlier Double cell does not carry
			// over.
			setHorizontalAlignment(SwingConstants.LEADING);
			if ( value instanceof Double ) {
				
				Double d = (Double)value;
				setHorizontalAlignment(SwingConstants.RIGHT);
				if ( d.isNaN () )
					setText ( "." );
				else
					setText ( d.toString () );
			}
			else			
				setText( value.toString () );
		}
		else
			setText ( "" ); 
		return this; 
	}

	public void setInverse ( boolean inverse, String icon, JTable table) {
		
		// Selection colours win, so a selected "." row shows selection colours with empty text.
		if ( inverse ) {
			
			setBackground(table.getSelectionBackground());	
			setForeground ( table.getSelectionForeground () );
		}
		else {
			
			if ( icon.equals ( "." ) ) {
				
				setBackground ( backgroundColor );
				setForeground ( table.getForeground () );
			}
			else {
				
				setBackground ( Color.white);
				setForeground ( table.getForeground () );
			}			
		}
	}
};
