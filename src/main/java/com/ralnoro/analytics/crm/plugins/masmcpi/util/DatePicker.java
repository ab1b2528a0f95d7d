package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.swing.visuals.CalendarDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A label that will display a date picker when clicked on. The date picker
 * displays a calendar user interface to allow a date to be selected from
 * a table of days. The date will then be used to update the value of the
 * associated text field.<br><br>
 * 
 * Date values are stored as Java Date objects in local time.
 */
public class DatePicker extends JLabel
{
    /**
     * The field is read for the starting date and overwritten with the chosen one, so its text
     * must use the same format the converters below use.
     */
    private JTextField _textField;
    private static final Icon DEFAULT_ICON = 
        SMCResources.getImageIconSAS16("res.Date.gif");

    //---------------------Constructors---------------------
    /**
     * Create a date picker that will be used to set the value of the given
     * text field.
     */
    public DatePicker(JTextField textField)
    {
        super(DEFAULT_ICON);
        _textField = textField;
        init();
    }

    //---------------------Public Methods---------------------
    /**
     * Displays the calendar dialog.  The date will be updated with the user's
     * selection.
     */
    public void showCalendar()
    {
        // Places the dialog just under the label: x is the label's left edge and y is its top plus
        // its height. A label at (200, 150) that is 16 pixels high opens the calendar at (200,
        // 166). getLocationOnScreen throws if the label is not showing.
        Double dX = new Double(getLocationOnScreen().getX());
        Integer h = new Integer(getHeight());
        Double dY = new Double(getLocationOnScreen().getY() + h.doubleValue());

        // Convert the date value to a Java Date
        Date initialDate = convertStringToDate(_textField.getText().trim());

        // Show the dialog
        Frame frame = Workspace.getWorkspace();
        Date selDate = DatePicker.showCalendar(frame, dX.intValue(),
                                        dY.intValue(), initialDate);
        // If the user selected a date, update the text field
        if (selDate != null)
        {
            // Only an accepted selection rewrites the field; cancelling leaves the typed text as
            // it was.
            _textField.setText(convertDateToString(selDate));
        }
    }

    /**
     * Convenience method to open a calendar dialog. Opens the calendar dialog
     * using the given initial date, which will also be the current month.
     * The calendar will be placed at the coordinates specified.
     *
     * @return  the date selected by the user; or null.
     */
    public static Date showCalendar(Frame owner, int x, int y, Date initialDate)
    {
        // Stays null unless OK was clicked, so a cancelled or closed dialog returns null.
        Date rval = null;

        // Open the calendar dialog
        CalendarDialog calendar = new CalendarDialog(owner,
                      SMCResources.getString("Calendar.defaultTitle.txt"));
        // Set the location
        calendar.setLocation(x, y);
        // Set the initial date

        if (initialDate != null)
        {
            // The current date picks the month shown and the selected date marks the day. With a
            // null initial date the panel keeps its own defaults.
            GregorianCalendar calDate = new GregorianCalendar();
            calDate.setTime(initialDate);
            calendar.getPanel().setCurrentDate(calDate);
            calendar.getPanel().setSelectedDate(calDate);
        }

        // Show the dialog
        calendar.show();

        // If the user clicked OK, save the date
        if (calendar.getPanel().okClicked())
        {
            // Reading the result here relies on show() returning only once the dialog has been
            // closed.
            rval = calendar.getPanel().getSelectedDate().getTime();
        }

        return rval;
    }

    /**
     * Converts a full date and time string to a Java date, using the default
     * time zone.  If the given String is empty or cannot be parsed, the
     * current date and time is returned.
     *
     * @return The date and time
     */
    protected Date convertStringToDate(String dateAsString)
    {
        // Never returns null: empty text, unparseable text and a null parse result all fall back
        // to the current time. The argument must be non-null, and it is compared to "" as given,
        // so callers trim it first.
        Date rval = null;

        // Does the date string have a value?
        if (!dateAsString.equals(""))
        {
            // Use the date & time formatter to convert from the string
            try
            {
                rval = (Date)TextFormatter.parseValue(dateAsString,
                         4,
                         TimeZone.getDefault());
            }
            catch (ParseException e)
            {
                // A parse failure is only logged; the method still goes on to return the current
                // time.
                ConsoleLog.logError("Error parsing date: " +
                                    dateAsString, e);
            }
        }

        // If no date was defined, default to now
        if (rval == null)
        {
            Date today = new Date();
            rval =
                 TextFormatter.convertTimeZone(today,
                                               TimeZone.getDefault(),
                                               TimeZone.getDefault());
        }
        return rval;
    }

    /**
     * Converts a java date and time to a full date and time string
     * using the default time zone.
     *
     * @param value  java date and time
     *
     * @return  full date and time string
     */
    protected String convertDateToString(Date value)
    {
        return TextFormatter.formatDateTime(value, TimeZone.getDefault());
    }


    //---------------------Private Methods---------------------
    /*
     * Initialize the label.
     */
    private void init()
    {
        // Pinning the minimum and maximum to the preferred size keeps layouts from stretching or
        // squeezing the icon.
        setHorizontalAlignment(SwingConstants.CENTER);
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
        addMouseListener(new MouseAdapter()
        {
            // A disabled picker still shows the hand cursor but ignores clicks.
            public void mouseClicked(MouseEvent e)
            {
                // Do nothing while the picker is disabled
                if (isEnabled())
                {
                    showCalendar();
                }
            }
            public void mouseEntered(MouseEvent e)
            {
                // Change the cursor to a hand
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent event)
            {
                // Change the cursor back to the default arrow
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }
}
