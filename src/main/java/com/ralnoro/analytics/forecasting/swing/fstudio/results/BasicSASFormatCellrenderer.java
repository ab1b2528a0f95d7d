package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders numbers of the forecast tables in the table's SAS format, right aligned, with every
 * other row banded. A missing value (NaN) shows as ".".
 */
public class BasicSASFormatCellrenderer extends DefaultTableCellRenderer {
	protected SASFormat format;
	/** Subclasses can turn banding off; the row colours are then left as the table sets them. */
	protected boolean showBands = true;

	public BasicSASFormatCellrenderer(SASFormat format) {
		this.format = format;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d))
				setText(".");
			else if (format != null)
				setText(format.format(value));
		}
		setHorizontalAlignment(SwingConstants.TRAILING);
		if (showBands && !isSelected) {
			setForeground(UIManager.getColor("Table.foreground"));
			setBackground(row % 2 == 0 ? new Color(234, 241, 253) : UIManager.getColor("Table.background"));
		}
		return this;
	}
}
