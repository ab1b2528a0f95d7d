package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;

import java.util.Calendar;
import java.util.Date;

/**
 * Class for SEMIYEAR type time intervals: the half-year periods of the year of the
 * selected date, as the TimeElement array that the calendar view shows.
 */
public class SemiYearInterval extends AbstractBoundedTimeInterval {

    public SemiYearInterval(IntervalPeriodCalculator calc, Date selectedDate,
            int multiplier, int shift) {
        super(calc, selectedDate, multiplier, shift);
    }

    public SemiYearInterval(IntervalPeriodCalculator calc, Date selectedDate) {
        super(calc, selectedDate, 1, 1);
    }

    public TimeElement[] getTimeElements() {
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(getDate());

        // From the first day to the last day of the selected date's year.
        calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date startDate = calendar.getTime();

        calendar.set(Calendar.MONTH, calendar.getMaximum(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDate = calendar.getTime();

        Date[] dates = getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(
                PredefinedTimeInterval.SEMIYEAR.toString(), getMultiplier(), getShift(),
                startDate, endDate, DateTime.DATE);

        TimeElement[] timeElems = new TimeElement[dates.length];
        for (int i = 0; i < dates.length; i++) {
            calendar.setTime(dates[i]);
            timeElems[i] = new TimeElement(calendar.getTimeInMillis(), true, true);
        }
        return timeElems;
    }

    /** Matches DateInterval.INTERVAL_NAMES index 1 ("SEMIYEAR"). */
    public int getType() {
        return 1;
    }
}
