/*
 * Lets the user pick a date in a JDateChooser dialog opened from the component that fired an
 * action. It returns the first chosen date as text in the default locale's date format, or null
 * when no date was chosen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.TimeInterval;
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
        super();
    }

    public Object select(ActionEvent ae, String title, Object value) {
        
        // The source's window ancestor must be a JDialog; any other window type fails this cast.
        JDialog ownerDialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
        
        Date[] selectedDates = new Date[0];
        
        JDateChooser dialog = new JDateChooser(ownerDialog, title, true);
        dialog.setLocationRelativeTo((Component)ae.getSource());
        
        // A Date value seeds the chooser; anything else opens it through the no-argument select.
        if((null != value) && (value instanceof Date)){
            selectedDates = dialog.select((Date) value);
        } else {
            selectedDates = dialog.select();
        }
        
        String fmtDate = null;
        if(0 != selectedDates.length){
            fmtDate = DateFormat.getDateInstance().format(selectedDates[0]);
        }
        return fmtDate;

    }
}
