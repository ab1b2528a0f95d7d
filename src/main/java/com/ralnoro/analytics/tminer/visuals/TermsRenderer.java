/*
 * Renders each terms table cell. The row's shading comes from the first column's text, numbers are
 * right-aligned and other values left-aligned, and null, NaN and -1 are shown as ".". One renderer
 * instance draws every cell, so each call sets the colors and text again for the cell being drawn.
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
 * Cell renderer for the terms table. Rows whose first column is "."
 * are shown with a grey background; missing values are shown as ".".
 */

class TermsRenderer extends DefaultTableCellRenderer {

	/**
	 * Text of column 0 of the row being drawn, overwritten on every call.
	 */
	private String icon;

	private Color backgroundColor;

	private int iconIndex;
	
	private static Logger logger = Logger.getLogger(TermsRenderer.class);

	TermsRenderer() {
		
		// Five pixels of empty padding left and right, none at top and bottom.
		Border border = BorderFactory.createEmptyBorder(0, 5, 0, 5);
		setFont(getFont().deriveFont(Font.PLAIN));
		setBorder(border);
		// Light grey, used for unselected rows whose first column reads ".".
		backgroundColor = new Color(235,235,235);
	}


	/**
	 * Formats the cell value: numbers are right aligned, other values
	 * left aligned.
	 * 
	 * @see javax.swing.table.DefaultTableCellRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		// Lets the default renderer apply its selection, focus and value handling first; the lines
		// below then override colors and text.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, col);

		// The shade is decided from column 0 whichever column is drawn, so every cell of a row
		// gets the same shade.
		icon = table.getValueAt(row, 0).toString();

		setInverse(isSelected, icon, table);

		if (value == null) {
			setText(".");
			return this;
		}
		if (value instanceof Double) {
			Double d = (Double) value;
			setHorizontalAlignment(SwingConstants.RIGHT);
			if (d.isNaN()) {
				setText(".");
			} else {
				setText(d.toString());
			}
		} else if (value instanceof Integer) {
			Integer i = (Integer) value;
			setHorizontalAlignment(SwingConstants.RIGHT);
			// -1 counts as missing: Integer 3 shows "3", while -1 shows ".".
			if (i.intValue() == -1) {
				logger.debug("\n\ni = -1");
				setText(".");
			} else {
				setText(i.toString());
			}
		} else {
			setHorizontalAlignment(SwingConstants.LEFT);
			setText(value.toString());
		}
		
		return this;
	}

	private void setInverse(boolean isSelected, String icon, JTable table) {
		// Selection colors take precedence over the grey shading.
		if (isSelected) {

			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			if (icon.equals(".")) {
				setBackground(backgroundColor);
				setForeground(table.getForeground());
			}else{
			setBackground(table.getBackground());
			setForeground(table.getForeground());}

		}
		
	}
}
