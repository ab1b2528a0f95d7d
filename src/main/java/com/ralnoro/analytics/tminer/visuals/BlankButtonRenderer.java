/*
 * A table cell renderer that ignores the value, row and selection and returns one shared button
 * for every cell, so every cell paints like an unfilled header cell.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

// Renders every cell as an empty, unfilled button with the table header border.
class BlankButtonRenderer extends DefaultTableCellRenderer {

	JButton button = new JButton();
	private static Logger logger = Logger.getLogger ( BlankButtonRenderer.class );

	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Styling is reapplied on each call to the same shared button.
		button.setContentAreaFilled(false); 
		button.setBorder ( UIManager.getBorder ( "TableHeader.cellBorder" ) );
		return button; 
	}
};
