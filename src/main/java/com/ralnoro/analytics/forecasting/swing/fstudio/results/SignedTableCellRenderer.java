package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.text.SASFormat;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders adjustment rows (override and reconciliation adjustments): like the basic renderer,
 * with a plus sign before positive values so the direction of each adjustment shows.
 */
public class SignedTableCellRenderer extends BasicSASFormatCellrenderer {

	public SignedTableCellRenderer(SASFormat format) {
		super(format);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number && ((Number) value).doubleValue() > 0)
			setText("+" + getText());
		return this;
	}
}
