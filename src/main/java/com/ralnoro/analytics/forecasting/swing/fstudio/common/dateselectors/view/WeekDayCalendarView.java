/*
 * Supplies the weekday variant of the day-based calendar view, the only one of these views that
 * uses weekend days. The caller's weekendDays string passes through AbstractDayCalendarView and
 * comes back into createInterval, which builds a WeekDayInterval from it together with the
 * inherited calculator, multiplier and shift. The subclass also provides the day label and a
 * localized tooltip for the select-dates button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.WeekDayInterval;

import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class WeekDayCalendarView extends AbstractDayCalendarView
{
    /* Resource Bundle properties for the date selector views */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    public WeekDayCalendarView(String title,
            IntervalPeriodCalculator calculator,
            Date startDate,
            Format dateFormatter,
            int multiplier,
            int shift,
            String weekendDays,
            boolean isHolsUsed,
            boolean onlySingleValinSelViewAllowed)
    {
        super(title, calculator, startDate, dateFormatter, multiplier, shift, weekendDays, isHolsUsed, onlySingleValinSelViewAllowed);
    }

    protected AbstractDayInterval createInterval(Date date, int multiplier, int shift, String weekendDays)
    {
        // The week and Tenday views build their intervals without weekendDays, but this one hands
        // the string on to the interval.
        return (new WeekDayInterval(_calculator, date, multiplier, shift, weekendDays));
    }

    protected JLabel getDayLabel()
    {
        return CalendarElementFactory.createDayLabel();
    }

    protected String getSelDateBtnToolTipStr()
    {
        return rb.getString("WeekDayCalendarView.selDates.tooltip.txt");
    }
}
