package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Cell renderer used to show simulation statistics with alternating rows set in
 * different colours
 * 
 * 
 */
public class RSStatsFormatCellRenderer extends DefaultTableCellRenderer {
	SASFormat dataTableFormat;
	/**
	 * Subclasses can turn banding off. Row colours are then not set here at all.
	 */
	protected boolean showBands = true;

	public RSStatsFormatCellRenderer(SASFormat dataTableFormat) {
		this.dataTableFormat = dataTableFormat;
	}

	/**
	 * NaN shows as ".". Columns 0 and 1 are truncated to integers (3.9 shows as "3"). Later
	 * columns use the SAS format. Values that are not Double leave the text untouched.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		//If simulation statistics values are not a number set the text as "."
		if (value != null && value instanceof Double
				&& Double.isNaN(((Double) value).doubleValue()))
			this.setText(".");
		//If the column is other than first 2 columns format the number for desired significant digits
		else if (column > 1 && value instanceof Double)
			this.setText(dataTableFormat.format((Double) value));
		//For the first 2 columns show the integer values
		else if (column <= 1 && value instanceof Double)
			this.setText(String.valueOf(((Double) value).intValue()));

		//Align the text in all the cells to right side 
		this.setHorizontalAlignment(SwingConstants.TRAILING);
		//If bands are shown, use alternating colours on rows
		if (showBands) {
			// Even rows (0, 2, ...) get the tinted background. Both branches set the foreground
			// and background, so a reused renderer carries no colour over from another row.
			if (row % 2 == 0) {
				//change alternate rows to a different colour
				this.setBackground(new Color(234, 241, 253));
				this.setForeground(UIManager.getColor("Table.foreground"));
			} else {
				this.setForeground(UIManager.getColor("Table.foreground"));
				this.setBackground(UIManager.getColor("Table.background"));
			}
		}

		return this;
	}

}
