package com.ralnoro.analytics.eminer.visuals;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date and time in the client's format (other values as they are).
 */
@SuppressWarnings("serial")
public class DateCellRenderer extends DefaultTableCellRenderer {

	private final DateFormat _format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	protected void setValue(Object value) {
		setText(value instanceof Date ? _format.format((Date) value) : value == null ? "" : value.toString());
	}
}
