/*
 * Supplies the week variant of the day-based calendar view. AbstractDayCalendarView handles layout
 * and selection, and this subclass only adds three pieces: a WeekInterval built on the inherited
 * calculator with the given multiplier and shift, the label from
 * CalendarElementFactory.createWeelLabel, and a localized tooltip for the select-dates button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.WeekInterval;

import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class WeekCalendarView extends AbstractDayCalendarView
{

    /* Resource Bundle properties for the date selector views */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    public WeekCalendarView(String title,
            IntervalPeriodCalculator calculator,
            Date startDate,
            Format dateFormatter,
            int multiplier,
            int shift,
            boolean isHolsUsed,
            boolean onlySingleValinSelViewAllowed)
    {
        // Weekend days are passed as null, and createInterval ignores its weekendDays argument
        // anyway.
        super(title, calculator, startDate, dateFormatter, multiplier, shift, null, isHolsUsed, onlySingleValinSelViewAllowed);
    }

    protected AbstractDayInterval createInterval(Date date, int multiplier, int shift, String weekendDays)
    {
        return (new WeekInterval(_calculator, date, multiplier, shift));
    }

    protected JLabel getDayLabel()
    {
        return CalendarElementFactory.createWeelLabel();
    }

    protected String getSelDateBtnToolTipStr()
    {
        // Read from the shared view resources bundle; a missing key throws
        // MissingResourceException.
        return rb.getString("WeekCalendarView.selDates.tooltip.txt");
    }
}
