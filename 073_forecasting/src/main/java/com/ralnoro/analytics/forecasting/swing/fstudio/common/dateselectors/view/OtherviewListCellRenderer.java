/*
 * Renders list cells holding TimeElement values as date text, leaving other values with the
 * default renderer's text. The formatter from the constructor is used; if it is null, a GMT
 * formatter is built on first use and kept.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;

import java.awt.Component;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class OtherviewListCellRenderer extends DefaultListCellRenderer  {
	/**
	 * Stores the Date Format Instance that will be used for
	 * formatting the dates.
	 */
	private Format _dateFormatter;

	/**
	 * Default Constructor.
	 * @param dateFormatter The Format Instance.
	 */
	public OtherviewListCellRenderer(Format dateFormatter) {
		_dateFormatter = dateFormatter;
	}

	public Component getListCellRendererComponent(
		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass sets colors, selection and focus state from the arguments; only the label
		// text is replaced below.
		JLabel label =
			(JLabel) super.getListCellRendererComponent(
				list,
				value,
				index,
				isSelected,
				cellHasFocus);

			if (value instanceof TimeElement) {

				// The value is read as epoch milliseconds, which the Date constructor expects.
				long  longDateVal = ((TimeElement)value).getValue() ;
				Date dateValue   = new Date(longDateVal);
				if (_dateFormatter == null) {
					// Setting GMT keeps the text the same whatever the machine's default time zone
					// is.
					_dateFormatter = new SimpleDateFormat("MMM dd yyyy,EEE hh:mm:ss a");
					((SimpleDateFormat)_dateFormatter).setTimeZone(TimeZone.getTimeZone
							 	 ("GMT"));
				}
				label.setText(_dateFormatter.format(dateValue).trim());
			}
			return label;
	}
}
