package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.text.SASFormat;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the override row: like the basic renderer, except that a point with no override
 * (NaN) shows as an empty cell, ready to be typed in.
 */
public class OverrideTableCellRenderer extends BasicSASFormatCellrenderer {

	public OverrideTableCellRenderer(SASFormat format) {
		super(format);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number && Double.isNaN(((Number) value).doubleValue()))
			setText("");
		return this;
	}
}
