package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.timeseries.interval.DateTime;

import java.util.Calendar;
import java.util.Date;

/**
 * This forms the day based time element folder in the tree
 *
 */
public abstract class AbstractDayInterval extends AbstractBoundedTimeInterval {
    protected TimeElement[] timeElements;
    protected Date precedingIntervalDate;
    /**
     * @param multiplier
     * @param shift
     */
    public AbstractDayInterval(IntervalPeriodCalculator intervalCalculator, Date date, int multiplier, int shift) {
        super(intervalCalculator, date, multiplier, shift);
    }
    
    /**
     * Returns a month grid padded to whole weeks. Leading cells hold the end of the previous month
     * and trailing cells the start of the next. Example: a 30-day month whose 1st is a Saturday
     * (DAY_OF_WEEK 7) needs 30+7-1=36 cells, padded to 42. Cells 0-5 hold the previous month's
     * last six days, 6-35 hold 1..30, and 36-41 hold 1..6.
     */
    protected int[] getDayValuesForMonth() {
        Calendar gc = GMTCalendar.getInstance();
        gc.setTime(this.getDate());
        int maxDay = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
        // maxDay is read before moving to the 1st. The weekday of the 1st gives the number of
        // leading cells, since DAY_OF_WEEK runs from 1 (Sunday) to 7.
        gc.set(Calendar.DATE, 1);
        int firstDay = gc.get(Calendar.DAY_OF_WEEK);
        
        int maxLength = maxDay + firstDay - 1;
        if (maxLength % 7 != 0) 
            maxLength += (7 - (maxLength % 7));
        int dayValues[] = new int[maxLength];
        int j = 0;
        int i = firstDay - 1;
        for (j = 0; j < maxDay; j++) {
            dayValues[i + j] = j + 1; 
        }
        // The calendar is on the 1st, so going back a month never clamps the day, and this also
        // crosses year boundaries correctly.
        gc.add(Calendar.MONTH, -1);
        // For the days before the first day of week of the month, add values from last
        // months last day
        int prevMonthDay = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

        // i starts at the last leading cell and fills backwards with prevMonthDay, prevMonthDay-1,
        // and so on.
        for (i--, j = prevMonthDay; i >= 0; i--, j--) {
            dayValues[i] = j;
        }
        // For the remaining places, start filling the days with next month's first day
        for (i = firstDay + maxDay - 1, j = 1; i < dayValues.length; i++, j++) {
            dayValues[i] = j;
        }

        return dayValues;
    }
    
    /**
     * Returns the day-of-month numbers of the interval periods that fall in this month, and sets
     * precedingIntervalDate as a side effect. A null weekends selects plain periods of
     * timeInterval; otherwise the weekday calculation is used and timeInterval is ignored.
     */
    protected int[] getValidDates(String timeInterval, String weekends) {
        Calendar gc = GMTCalendar.getInstance();
        
        gc.setTime(getDate());
        // Get the first date of this month
        gc.set(Calendar.DATE, 1);
        // Start time of the date 
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        Date startDate = gc.getTime();
        
        // Now get max day 
        int maxDay = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Set the date to the last day of this month
        gc.set(Calendar.DATE, maxDay);
        // endDate keeps the 00:00:00 time, so it marks the start of the last day.
        Date endDate = gc.getTime();
        
        // Get the interval periods within this month
        Date[] dates = null;
        if (weekends == null) {
            dates = this.getIntervalPeriodCalc().getTimeIntervalPeriods(timeInterval, this.getMultiplier(), this.getShift(), startDate, endDate, DateTime.DATE);
        }
        else {
            dates = this.getIntervalPeriodCalc().getWeekDayIntervalPeriods(this.getMultiplier(), this.getShift(), startDate, endDate, weekends);
        }
            
        // gc is still on the last day of this month here.
        int thisMonth = gc.get(Calendar.MONTH);
        // The code below is added to handle time interval periods for a start date of start of data.
        // So, if you are at start of the year, we might ask for a date even before that as the start CDS date
        // for some multiplier/shift combination. But, this date can appear in the previous year.
        // so default start date might go back to previous year, but we need to display only for this year
        int i = 0;
        // Skips leading dates from earlier months, which assumes the dates are ordered. If none
        // falls in this month, i ends at dates.length and the result is empty.
        for (i = 0; i < dates.length; i++) {
            gc.setTime(dates[i]);
            if (gc.get(Calendar.MONTH) == thisMonth) {
                break;
            }
        }
        // Only dates[0] is recorded, even when several dates were skipped.
        if (i > 0) {
            precedingIntervalDate = dates[0];
        } else {
            // No preceding interval date
            precedingIntervalDate = null;
        }
        int dateValues[] = new int[dates.length - i];
        int j = 0;
        for(; i < dates.length; i++) {
            
            gc.setTime(dates[i]);
            dateValues[j++] = gc.get(Calendar.DATE);
        }
                
        return dateValues;
    }
    
    /**
     * Built once and cached, so later calls return the same array whatever the arguments. Cells
     * outside the month are inactive. Cells inside it are selectable only when they match the next
     * valid day in order, so validDays must be ascending.
     */
    protected TimeElement[] constructTimeElements(String forecastInterval, String weekends) {
        if (timeElements != null)
            return timeElements;
            
        int[] days = getDayValuesForMonth();
        timeElements = new TimeElement[days.length];
        // Only those days returned by this method are active
        int[] validDays = getValidDates(forecastInterval, weekends);
        int validDaysIndex = 0;
        boolean activeMonth = false;
        // Each cell holding 1 toggles the month. The current month's 1st switches it on and the
        // next month's 1st switches it off.
        for (int i = 0; i < days.length; i++) {
            // Get whether the month is active or not - check for first day in month
            if (days[i] == 1) {
                // If the grid starts with the 1st, the current month begins at the first cell
                if (i == 0)
                    activeMonth = true;
                else
                    activeMonth = !activeMonth;
            }
            if (activeMonth) {
                // The index advances only on a match, so an out-of-order valid day blocks every
                // later match.
                if (validDaysIndex < validDays.length && days[i] == validDays[validDaysIndex]) {
                    timeElements[i] = new TimeElement(days[i], true, true);
                    validDaysIndex++;
                }
                else {
                    timeElements[i] = new TimeElement(days[i], true, false);
                }
            }
            else {
                timeElements[i] = new TimeElement(days[i], false, false);
            }
            
        }
        return timeElements;
    }
    
    public Date getPrecedingIntervalDate() {
        return this.precedingIntervalDate;
    }
}
