/*
 * Renders table cells as plain text. Double and Integer values are right-aligned, and null, NaN or
 * an Integer of -1 show as a dot. Any other value is left-aligned using toString. Selection
 * changes only the colours, and focus is ignored.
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

/**
 * Renderer used to display numbers in columns 
 */
class NumberRenderer extends DefaultTableCellRenderer {

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 * Adds five pixels of empty padding on the left and right and forces a plain font, so text
	 * never touches the grid lines.
	 */
	NumberRenderer() {
		Border border = BorderFactory.createEmptyBorder(0, 5, 0, 5);
		setFont(getFont().deriveFont(Font.PLAIN));
		setBorder(border);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
			setInverse(table, isSelected);
			// Null returns early without setting alignment, so the dot keeps whatever alignment
			// the previous cell left on this reused component.
			if(value == null) {
				setText(".");
				return this;
			}
			if(value instanceof Double) {
				Double d = (Double)value;
				setHorizontalAlignment( SwingConstants.RIGHT );
				if(d.isNaN())
					setText(".");
				else
					setText(d.toString());
			} else if(value instanceof Integer) {
				Integer i = (Integer)value;
				setHorizontalAlignment( SwingConstants.RIGHT );
				// Display . if i is -1
				if(i.intValue() ==  -1)
				{
					logger.debug("\n\ni = -1");
					setText(".");
				}
				else
				{
					setText(i.toString());
				}
			} else {
				setHorizontalAlignment( SwingConstants.LEFT );
				setText(value.toString());
			}
			return this;
			
	}
	// sets the selection colors on the cell itself
	public void setInverse(JTable table, boolean inverse) {
		// Unselected cells get a fixed white background rather than the table's own background.
		if (inverse) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(Color.white);
			setForeground(table.getForeground());
		}
	}
}
