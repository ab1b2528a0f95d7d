package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that keeps the given number of pixels free on the left and right of the
 * cell text.
 */
public class PaddedTableCellRenderer extends DefaultTableCellRenderer {
	private final int padding;

	public PaddedTableCellRenderer(int padding) {
		this.padding = padding;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		JComponent jc = (JComponent) comp;
		jc.setBorder(BorderFactory.createCompoundBorder(jc.getBorder(),
				BorderFactory.createEmptyBorder(0, padding, 0, padding)));
		return comp;
	}
}
