package com.ralnoro.analytics.risk.c_swing.util;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for numbers: values are shown right aligned in the default locale format,
 * as DoubleCellEditor edits them.
 */
public class DoubleCellRenderer extends DefaultTableCellRenderer {
	protected NumberFormat numberFormat = NumberFormat.getInstance();

	public DoubleCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected void setValue(Object value) {
		setText(value instanceof Number ? numberFormat.format(value) : (value == null ? "" : value.toString()));
	}
}
