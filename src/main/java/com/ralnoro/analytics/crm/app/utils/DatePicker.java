package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.swing.visuals.CalendarDialog;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A label with a calendar icon. Clicking it while it is enabled opens a calendar dialog just below
 * it and writes the chosen date into the linked text field.
 */
public class DatePicker extends JLabel {
    private JTextField _textField;
    private static final Icon DEFAULT_ICON = AppHelper.getIcon("res/Date.gif");

    ////////////////////////////////////////////////////////////////////////////
    // constructors ////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

	/**
	* Creates a new DatePicker
	* @param textField The DatePicker will populate this text field with the selected date, formatted as text
	*/   
    public DatePicker(JTextField textField) {
        super(DEFAULT_ICON);
        _textField = textField;
        init();
    }

    ////////////////////////////////////////////////////////////////////////////
    // main methods ////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

	/**
	* Shows calendar panel immediately below the DatePicker.
	*/    
	public void showCalendar() {
		Double dX = new Double(getLocationOnScreen().getX());
		Integer h = new Integer(getHeight());
		Double dY = new Double(getLocationOnScreen().getY() + h.doubleValue());
		// Blank or unparsable text gives a null initial date, so the calendar opens with no date
		// preselected.
		Date initialDate = convertStringToDate(_textField.getText().trim());
		// The dialog needs a Frame owner, so the app host must be a Frame or this cast throws
		// ClassCastException.
		Frame frame = (Frame)MAApp.getInstance().getAppHost();
		Date selDate = showCalendar(frame, dX.intValue(), dY.intValue(), initialDate);
		// if a date was selected, write it out to edit field
		if (selDate != null) {
			// The field is only overwritten when a date comes back, so cancelling keeps whatever
			// the user had typed.
			_textField.setText(convertDateToString(selDate));
		}
	}

	/**
	* Shows a calendar dialog at the given screen location and returns the
	* selected date, or null if no date was selected.
	*/    
	public static Date showCalendar(Frame owner, int x, int y, Date initialDate) {
		Date rval = null;
		// create new Calendar Dialog
		CalendarDialog calendar = new CalendarDialog(owner,
			AppResources.getResource("Calendar.defaultTitle.txt"));
		calendar.setLocation(x, y);
		
		// if initial date was selected, set it in the calendar
		if (initialDate != null) {
			GregorianCalendar calDate = new GregorianCalendar();
			calDate.setTime(initialDate);
			calendar.getPanel().setCurrentDate(calDate);
			calendar.getPanel().setSelectedDate(calDate);
		}
		// set Week Starting Day (sunday/monday)
		int firstDay = Calendar.getInstance().getFirstDayOfWeek();
		AppLog.logDebug("first day of week: " + firstDay);
		// The week start follows the default locale's Calendar, for example 1 for Sunday or 2 for
		// Monday.
		calendar.getPanel().setWeekStartingDay(firstDay);
		
		// redraw the calendar panel so above changes can take effect
		calendar.getPanel().redraw();
		// make it visible
		calendar.setVisible(true);
		// This is read after setVisible returns. A date is returned only when OK was clicked and a
		// selection exists; otherwise the result stays null.
		if (calendar.getPanel().okClicked() && calendar.getPanel().getSelectedDate() != null) {
			rval = calendar.getPanel().getSelectedDate().getTime();
		}
		return rval;	
	}


	/**
	* Convert String to Date
	* @param dateAsString	The String date
	*/
	protected Date convertStringToDate(String dateAsString) {
		Date rval = null;
		// dateAsString must not be null. A parse failure is logged and gives null instead of
		// propagating.
		if (!dateAsString.equals("")) {
			try {
				rval = TextFormatter.parseDate(dateAsString);
			}
			catch(ParseException e) {
				AppLog.logError("Error parsing date: " + dateAsString, e);
			}
		}
		return rval;
	}

	/**
	* Convert Date to String
	* @param value	The Date to convert
	*/
	protected String convertDateToString(Date value) {
		return TextFormatter.formatDate(value);
	}

	/**
	* Main init method
	*/
	private void init() {
		// set centering of icon within area
		setHorizontalAlignment(SwingConstants.CENTER);
		// set looks of the label
		setMinimumSize(getPreferredSize());
		// Minimum and maximum are pinned to the preferred size, so layouts keep the label at icon
		// size.
		setMaximumSize(getPreferredSize());
		setToolTipText(AppResources.getResource("Calendar.defaultTooltip.tip"));
        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (isEnabled()) {
                        showCalendar();
                    }
                }
            }
        );
        
	}
    
}
