/*
 * Day-interval variant of AbstractDayCalendarView. It passes null as the weekend-days argument,
 * builds each interval as a DayInterval from the inherited calculator, and supplies the day
 * caption and the select-dates tooltip. main opens a demo view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.AbstractDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.DayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;

import java.text.DateFormat;
import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class DayCalendarView extends AbstractDayCalendarView {
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    public DayCalendarView(String title, IntervalPeriodCalculator calculator, Date startDate, Format dateFormatter,
                           int multiplier, int shift, boolean isHolsUsed, boolean onlySingleValinSelViewAllowed) {

        super(title, calculator, startDate, dateFormatter, multiplier, shift, null, isHolsUsed, onlySingleValinSelViewAllowed);
    }

    /**
     * weekendDays is ignored; the interval uses _calculator with the given multiplier and shift.
     */
    protected AbstractDayInterval createInterval(Date date, int multiplier, int shift, String weekendDays) {
         return new DayInterval(_calculator, date, multiplier, shift);
    }

    protected JLabel getDayLabel() {
        return CalendarElementFactory.createDayLabel();
    }

    protected String getSelDateBtnToolTipStr() {
        // Reuses the tooltip key of the week-day view.
        return rb.getString("WeekDayCalendarView.selDates.tooltip.txt");
    }

    public static void main(String[] args) {
        // Fields not set here keep the values the instance starts with; MONTH 2 is March because
        // Calendar months count from 0.
        java.util.Calendar cal = GMTCalendar.getInstance();
        cal.set(java.util.Calendar.YEAR, 2007);
        cal.set(java.util.Calendar.MONTH, 2);

        DayCalendarView view = new DayCalendarView("Day Calendar", IntervalPeriodUtil.getInstance(), cal.getTime(),
                                                        DateFormat.getDateTimeInstance(), 5, 4, true, false);
        view.show();

    }
}
