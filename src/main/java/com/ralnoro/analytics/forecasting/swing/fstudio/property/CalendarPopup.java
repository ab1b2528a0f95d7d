/*
 * Opens a JDateChooser dialog from whatever component fired the action and returns the first
 * chosen date as text, or null when none is chosen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar.JDateChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class CalendarPopup implements SelectablePopup {

	public CalendarPopup(TimeInterval timeInterval) {
        // the time interval is not used
	}

	public Object select(ActionEvent ae, String title, Object value) {
		// The event source must sit inside a JDialog, because its window ancestor is cast to one
		// to own the chooser.
		JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource());
        Date[] selectedDates = new Date[0];
        JDateChooser dialog = new JDateChooser(ownerDialog, title, true);
        dialog.setLocationRelativeTo((Component)ae.getSource());  
        // Only a Date value becomes the starting selection; any other value, or null, opens the
        // chooser with none.
        if ((value != null) && (value instanceof Date))
            selectedDates = dialog.select((Date)value);
        else
            selectedDates = dialog.select();
        String fmtDate = null;
        if (selectedDates.length != 0) {
            // Only the first date is kept, formatted in the default locale's medium date style, so
            // callers get a String, not a Date.
            fmtDate = DateFormat.getDateInstance().format(selectedDates[0]);
        }
        return fmtDate;
	}

}
