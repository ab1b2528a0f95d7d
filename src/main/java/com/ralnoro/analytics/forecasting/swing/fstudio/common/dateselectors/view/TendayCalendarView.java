/*
 * Supplies the Tenday variant of the day-based calendar view. AbstractDayCalendarView does the
 * layout and selection work, and this subclass plugs in three things: a TendayInterval built on
 * the inherited calculator with the given multiplier and shift, the label from
 * CalendarElementFactory, and a localized tooltip for the select-dates button. Weekend days play
 * no part in this view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TendayInterval;

import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class TendayCalendarView extends AbstractDayCalendarView
{
    /* Resource Bundle properties for the date selector views */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    public TendayCalendarView(String title,
            IntervalPeriodCalculator calculator,
            Date startDate,
            Format formatter,
            int multiplier,
            int shift,
            boolean isHolUsed,
            boolean onlySingleValinSelViewAllowed)
    {
        // Passes null for weekend days, because createInterval below drops that argument when it
        // builds the interval.
        super(title, calculator, startDate, formatter, multiplier, shift, null, isHolUsed, onlySingleValinSelViewAllowed);
    }

    protected AbstractDayInterval createInterval(Date date, int multiplier, int shift, String weekendDays)
    {
        return (new TendayInterval(_calculator, date, multiplier, shift));
    }

    protected JLabel getDayLabel()
    {
        return CalendarElementFactory.createTendayLabel();
    }

    protected String getSelDateBtnToolTipStr()
    {
        // Looks the key up in the shared view resources bundle, and a missing key throws
        // MissingResourceException.
        return rb.getString("TendayCalendarView.selDates.tooltip.txt");
    }
}
