/*
 * Renders list entries: a TimeElement value is shown as the formatted Date of its millisecond
 * value, and any other value keeps the text set by DefaultListCellRenderer.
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

class OtherviewListCellRenderer extends DefaultListCellRenderer {

    private Format   _dateFormatter;

    /**
     * 
     * @param dateFormatter
     *                format all dates in this renderer
     */
    public OtherviewListCellRenderer(Format dateFormatter) {
        super();
        this._dateFormatter = dateFormatter;
    }

    /**
     * @return the renderer instance with the label set with either the String or the formatted date string
     * @see DefaultListCellRenderer
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass sets colours, border and default text for the selection and focus state;
        // only the text is replaced below.
        JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof TimeElement) {
        	long longDateVal = ((TimeElement)value).getValue();
        	Date date = new Date(longDateVal);
            // Without a formatter, one is created on first use with a fixed pattern in GMT and
            // stored in the field, so later cells reuse it rather than building a new one.
            if (_dateFormatter == null) {
	        	_dateFormatter = new SimpleDateFormat("MMM dd yyyy,EEE hh:mm:ss a");
	        	SimpleDateFormat df =  (SimpleDateFormat)_dateFormatter;
	        	
	        	df.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
            l.setText(_dateFormatter.format(date));
        }
        return l;
    }


}
