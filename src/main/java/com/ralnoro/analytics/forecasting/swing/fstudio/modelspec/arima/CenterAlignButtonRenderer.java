package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * A sortable column header renderer whose text stands in the middle of the header, with the
 * sort arrow after it.
 */
public class CenterAlignButtonRenderer extends SortButtonRenderer {

	public CenterAlignButtonRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (comp instanceof JLabel) {
			((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel) comp).setHorizontalTextPosition(SwingConstants.LEFT);
		}
		return comp;
	}
}
