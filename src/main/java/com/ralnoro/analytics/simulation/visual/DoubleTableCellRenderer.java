/*
 * Renders table cells right-aligned, with Double and Float values formatted by a shared locale
 * NumberFormat that allows up to 15 fraction digits. A null value shows as an empty cell, and any
 * other value shows its toString(). Changes made through getFormatter apply to every later cell.
 */
package com.ralnoro.analytics.simulation.visual;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Dedicated table cell renderer for Doubles and Floats, formatted with up to 15 fraction digits.
 */

public class DoubleTableCellRenderer extends DefaultTableCellRenderer.UIResource {
	
	private final NumberFormat _formatter = NumberFormat.getInstance();

	public DoubleTableCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
		_formatter.setMaximumFractionDigits(15);
	}
	
	@Override
	public void setValue(Object value) {
		if (value == null) value = "";
		setText((value instanceof Double || value instanceof Float) ? _formatter.format(value) : value.toString());
	}
	
	public NumberFormat getFormatter() {
		return _formatter;
	}

}
