package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import com.ralnoro.analytics.timeseries.interval.DateTime;

/**
 * Gets interval dates given date interval parameters.
 */
public class IntervalPeriodUtil implements IntervalPeriodCalculator {
    // The date interval mock implementation.
    private static IntervalPeriodCalculator util = null;
    /**
     * Set once by the constructor, and every query and isCutomTimeInterval go through it, so a
     * null holder fails on first use.
     */
    private DataSpecificationHolder dataSpec;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.resources");

    /**
     * Package private constructor;
     */
    IntervalPeriodUtil(DataSpecificationHolder holder) {
        // Store the data specification.
        dataSpec = holder;
    }

    /**
     * Gets the dateinterval util implementation.
     */
    public static IntervalPeriodCalculator getInstance() {
        // Creates one mock calculator lazily and returns that same object on every later call; it
        // never consults a data specification.
        if (util == null)
            util = new MockIntervalPeriodCalculator();
        return util;
    }

    /**
     * Gets the dateinterval util implementation.
     */
    public static IntervalPeriodCalculator getInstance(DataSpecificationHolder holder) {
        // Unlike the no-argument form, every call builds a new instance bound to the given holder,
        // and nothing is cached.
        return new IntervalPeriodUtil(holder);
    }

    /**
     * This function returns the calendar dates between a start and end date.
     * 
     * @param intervalType -
     *            The type of the date interval.
     * @param multiplier -
     *            The interval multiplier.
     * @param shift -
     *            The shift of the calendar dates.
     * @param startDate -
     *            The start date of the calendar.
     * @param endDate -
     *            The end date of the calendar.
     * 
     * @return the calendar dates between two dates, or null on error.
     */
    public Date[] getTimeIntervalPeriods(String intervalType, int multiplier, int shift, Date startDate, Date endDate) {
        Date[] dates = null;
        try {
            // The three interval queries pass the same fixed weekend and option arguments; only
            // getWeekDayIntervalPeriods lets the caller choose the weekend days.
            dates = dataSpec.getTimeIntervalPeriods(intervalType, multiplier, shift, startDate, endDate, "17", "B",
                    true);
        }
        catch (ForecastingException ex) {
            // The central handler gets the first chance, and the dialog appears only when it
            // reports the exception as not handled. Either way the caller receives null, never the
            // exception.
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb
                        .getString("IntervalPeriodUtil.errorTitle.txt"), ex);
            }
            return null;
        }
        return dates;
    }

    /**
     * This function returns the calendar dates after a start date.
     * 
     * @param intervalType -
     *            The type of the date interval.
     * @param multiplier -
     *            The interval multiplier.
     * @param shift -
     *            The shift of the calendar dates.
     * @param startDate -
     *            The start date of the calendar.
     * @param nAfter -
     *            The number of periods that are after.
     * 
     * @return the calendar dates after the start date, or null on error.
     */
    public Date[] getTimeIntervalPeriodsAfter(String intervalType, int multiplier, int shift, Date startDate, int nAfter) {
        Date[] dates = null;
        try {
            // Same fixed trailing arguments and error handling as getTimeIntervalPeriods, so
            // callers must check for null.
            dates = dataSpec.getPeriodsAfter(intervalType, multiplier, shift, startDate, nAfter, "17", "B", true);
        }
        catch (ForecastingException ex) {
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb
                        .getString("IntervalPeriodUtil.errorTitle.txt"), ex);
            }
            return null;
        }
        return dates;
    }

    /**
     * This function returns the calendar dates before an end date.
     * 
     * @param intervalType -
     *            The type of the date interval.
     * @param multiplier -
     *            The interval multiplier.
     * @param shift -
     *            The shift of the calendar dates.
     * @param endDate -
     *            The end date of the calendar.
     * @param nBefore -
     *            The number of periods that are before.
     * 
     * @return the calendar dates before the end date, or null on error.
     */
    public Date[] getTimeIntervalPeriodsBefore(String intervalType, int multiplier, int shift, Date endDate, int nBefore) {
        Date[] dates = null;
        try {
            // Same fixed trailing arguments and error handling as getTimeIntervalPeriods, so
            // callers must check for null.
            dates = dataSpec.getPeriodsBefore(intervalType, multiplier, shift, endDate, nBefore, "17", "B", true);
        }
        catch (ForecastingException ex) {
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb
                        .getString("IntervalPeriodUtil.errorTitle.txt"), ex);
            }
            return null;
        }
        return dates;
    }

    /**
     * This function returns the calendar days for the week day interval between
     * a start and enddate.
     * 
     * @param multiplier -
     *            The interval multiplier.
     * @param shift -
     *            The shift of the calendar dates.
     * @param startDate -
     *            The start date of the calendar.
     * @param endDate -
     *            The end date of the calendar.
     * @param weekendDays -
     *            The weekend days to be eliminated for the weekday
     *            calendar.
     * 
     * @return the calendar dates between two dates, or null on error.
     */
    public Date[] getWeekDayIntervalPeriods(int multiplier, int shift, Date startDate, Date endDate, String weekendDays) {
        Date[] dates = null;
        try {
            // Entry 7 of DateInterval.INTERVAL_NAMES is the interval name, and the caller's
            // weekendDays replaces the fixed value the other queries pass.
            dates = dataSpec.getTimeIntervalPeriods(DateInterval.INTERVAL_NAMES[7],
                    multiplier, shift, startDate, endDate, weekendDays, "B", true);
        }
        catch (ForecastingException ex) {
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb
                        .getString("IntervalPeriodUtil.errorTitle.txt"), ex);
            }
            return null;
        }
        return dates;
    }

    /**
     * This function returns the calendar dates between a start and end date,
     * keeping only the dates that lie within both bounds.
     * 
     * @param intervalType -
     *            The type of the date interval.
     * @param multiplier -
     *            The interval multiplier.
     * @param shift -
     *            The shift of the calendar dates.
     * @param startDate -
     *            The start date of the calendar.
     * @param endDate -
     *            The end date of the calendar.
     * 
     * @return the calendar dates between two dates.
     */
    public Date[] getBoundedTimeIntervalPeriods(String intervalType, int multiplier, int shift, Date startDate, Date endDate) {

        // Both bounds are inclusive and are tested with compare, so differences below one second
        // are ignored.
        Date[] dates = getTimeIntervalPeriods(intervalType, multiplier, shift, startDate, endDate);
        List boundedDates = new ArrayList();
        for (int i = 0; dates != null && i < dates.length; i++) {
            // Example: a period at 12:00:00.900 equals an endDate of 12:00:00.000 under compare,
            // so it is kept.
            if ((compare(dates[i], startDate) >= 0) && (compare(dates[i], endDate) <= 0))
                boundedDates.add(dates[i]);
        }
        return (Date[]) boundedDates.toArray(new Date[0]);
    }

    /**
     * The calendar dates between two dates, as dates or date-times as the
     * output format asks; null on error.
     */
    public Date[] getTimeIntervalPeriods(String intervalType, int multiplier, int shift, Date startDate, Date endDate,
            DateTime outputFormat) {
        if (outputFormat != DateTime.DATETIME)
            return getTimeIntervalPeriods(intervalType, multiplier, shift, startDate, endDate);
        try {
            return dataSpec.getTimeIntervalPeriods(intervalType, multiplier, shift, startDate, endDate, "17", "B",
                    true, Boolean.TRUE);
        }
        catch (ForecastingException ex) {
            if (!ApplicationErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb
                        .getString("IntervalPeriodUtil.errorTitle.txt"), ex);
            }
            return null;
        }
    }

    /**
     * The calendar dates between two dates that lie within both bounds, in the
     * given output format.
     */
    public Date[] getBoundedTimeIntervalPeriods(String intervalType, int multiplier, int shift, Date startDate,
            Date endDate, DateTime outputFormat) {
        Date[] dates = getTimeIntervalPeriods(intervalType, multiplier, shift, startDate, endDate, outputFormat);
        List boundedDates = new ArrayList();
        for (int i = 0; dates != null && i < dates.length; i++) {
            if ((compare(dates[i], startDate) >= 0) && (compare(dates[i], endDate) <= 0))
                boundedDates.add(dates[i]);
        }
        return (Date[]) boundedDates.toArray(new Date[0]);
    }

    /**
     * The custom holidays of the current project's event repository; null
     * when no project is open.
     */
    public List<Holiday> getCustomHolidaysList() throws ForecastingException {
        ForecastingProject project = dataSpec.getForecastingSession().getCurrentProject();
        return project == null ? null : project.getEventRepository().getCustomHolidayList();
    }

    /**
     * Whether the built-in holidays are listed beside the custom ones (true
     * when no project is open).
     */
    public boolean useDefaults() throws ForecastingException {
        ForecastingProject project = dataSpec.getForecastingSession().getCurrentProject();
        return project == null || project.getEventRepository().useDefaultHolidays();
    }

    /**
     * This method checks if the given time interval type is custom or not.
     * 
     * @param intervalType -
     *            The name of the interval.
     * 
     * @return true if it is a custom interval.
     */
    public boolean isCutomTimeInterval(String intervalType) {

        // Names match case-insensitively, so "Fiscal" matches a custom interval named "FISCAL".
        CustomIntervalsCollection customIntervalCollection = dataSpec.getForecastingSession()
                .getCustomIntervalsCollection();
        String[] names = customIntervalCollection.getCustomIntervalNames();
        // A null or empty name list means there are no custom intervals, and the result is false.
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                if (intervalType.equalsIgnoreCase(names[i])) return true;
            }
        }
        return false;
    }

    /**
     * This method compares two dates. The dates are read in GMT and compared
     * field by field down to the second.
     * 
     * @param date1 -
     *            The first date.
     * @param date2 -
     *            The second date.
     * 
     * @return -1 if date1 is less than date2, 0 when they are equal and 1 when
     *         date 1 is greater than date2.
     */
    public static int compare(Date date1, Date date2) {
        // Milliseconds are never read, so two dates within the same second compare equal. Both
        // dates must be non-null for setTime.
        int compareStatus = 0;
        Calendar cal1 = GMTCalendar.getInstance();
        Calendar cal2 = GMTCalendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int yr1, yr2, mon1, mon2, day1, day2, hr1, hr2, min1, min2, sec1, sec2;
        yr1 = cal1.get(Calendar.YEAR);
        mon1 = cal1.get(Calendar.MONTH);
        day1 = cal1.get(Calendar.DAY_OF_MONTH);
        hr1 = cal1.get(Calendar.HOUR_OF_DAY);
        min1 = cal1.get(Calendar.MINUTE);
        sec1 = cal1.get(Calendar.SECOND);

        yr2 = cal2.get(Calendar.YEAR);
        mon2 = cal2.get(Calendar.MONTH);
        day2 = cal2.get(Calendar.DAY_OF_MONTH);
        hr2 = cal2.get(Calendar.HOUR_OF_DAY);
        min2 = cal2.get(Calendar.MINUTE);
        sec2 = cal2.get(Calendar.SECOND);
        // Example: March 1 00:00:00 against February 28 23:59:59 of the same year first differs at
        // the month (2 > 1, since months count from 0), so the result is 1.
        if (yr1 == yr2) {
            if (mon1 == mon2) {
                if (day1 == day2) {
                    if (hr1 == hr2) {
                        if (min1 == min2) {
                            if (sec1 == sec2)
                                compareStatus = 0;
                            else
                                compareStatus = (sec1 > sec2) ? 1 : -1;
                        }
                        else
                            compareStatus = (min1 > min2) ? 1 : -1;
                    }
                    else
                        compareStatus = (hr1 > hr2) ? 1 : -1;
                }
                else
                    compareStatus = (day1 > day2) ? 1 : -1;
            }
            else
                compareStatus = (mon1 > mon2) ? 1 : -1;
        }
        else
            compareStatus = (yr1 > yr2) ? 1 : -1;
        return compareStatus;
    }

}
