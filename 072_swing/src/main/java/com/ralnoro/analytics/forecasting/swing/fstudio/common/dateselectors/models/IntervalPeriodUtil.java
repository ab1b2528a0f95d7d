/*
 * Wraps the period queries of a DataSpecificationHolder so callers get dates back instead of
 * checked ForecastingExceptions. Each query method forwards its arguments, plus fixed trailing
 * arguments, to the holder. On failure it passes the exception to ApplicationErrorHandler, shows
 * an error dialog only when that handler returns false, and returns null.
 * getBoundedTimeIntervalPeriods builds on the unbounded query: it turns null into an empty array
 * and keeps only dates inside the requested range, judged by compare, which checks calendar fields
 * down to the second.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <p>This class is a wrapper for all calls to DataSpecificationHolder, since these throw exceptions.</p>
 *
  */
public class IntervalPeriodUtil implements IntervalPeriodCalculator {
    /**
     * Shared calculator created on the first call to the no-argument getInstance and returned on
     * every later call; it holds a MockIntervalPeriodCalculator, not an IntervalPeriodUtil.
     */
    private static IntervalPeriodCalculator util = null;
    private DataSpecificationHolder dataSpec;
    /**
     * Loaded once when the class initializes; it supplies only the detail and title text of the
     * error dialogs.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.resources");

    /**
     * Package-private, so code outside this package obtains instances through
     * getInstance(DataSpecificationHolder).
     */
    IntervalPeriodUtil(DataSpecificationHolder dataSpec) {
        this.dataSpec = dataSpec;
    }

    public static IntervalPeriodCalculator getInstance() {
        if (util == null) {
            util = new MockIntervalPeriodCalculator();
        }
        return util;
    }

    /**
     * Builds a new wrapper on each call; unlike the no-argument variant, nothing is cached.
     */
    public static IntervalPeriodCalculator getInstance(DataSpecificationHolder dataSpec) {
        return new IntervalPeriodUtil(dataSpec);
    }

    public Date [] getTimeIntervalPeriods( String intervalName,
                                    int multiplier,
                                    int beginShift,
                                    java.util.Date startDate,
                                    java.util.Date endDate ) {
        try {
          // The last three arguments are the same fixed values in every holder call made here,
          // except that getWeekDayIntervalPeriods passes its weekend-day string in place of the
          // first of them.
          return dataSpec.getTimeIntervalPeriods(intervalName,
                                            multiplier,
                                            beginShift,
                                            startDate,
                                            endDate,
                                            "17",
                                            "B",
                                            true);
        } catch (com.ralnoro.analytics.forecasting.ForecastingException ex) {
           // The dialog appears only when the application handler reports that it did not handle
           // the exception; either way the caller receives null and has to check for it.
           if (!ApplicationErrorHandler.handleException(ex))
             GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb.getString("IntervalPeriodUtil.errorTitle.txt"),ex);
            return null;
        }
    }

    public Date[] getTimeIntervalPeriodsAfter( String type, int multiplier, int shift, java.util.Date seedDate,
                                                int nIntervals ) {
      try {
          return dataSpec.getPeriodsAfter(type,
                                           multiplier,
                                           shift,
                                           seedDate,
                                           nIntervals,
                                           "17",
                                           "B",
                                           true);
      } catch (com.ralnoro.analytics.forecasting.ForecastingException ex) {
         if (!ApplicationErrorHandler.handleException(ex))
             GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb.getString("IntervalPeriodUtil.errorTitle.txt"),ex);
         return null;
      }
    }

  public Date[] getTimeIntervalPeriodsBefore(String type, int multiplier,
      int shift, Date seedDate, int nIntervals) {
    try {
      return dataSpec.getPeriodsBefore(type,
          multiplier,
          shift,
          seedDate,
          nIntervals,
          "17",
          "B",
          true);
    }
    catch (com.ralnoro.analytics.forecasting.ForecastingException ex) {
      if (!ApplicationErrorHandler.handleException(ex))
        GenericOptionPane.showErrorDialog(rb.getString(
            "IntervalPeriodUtil.errorDetail.txt"),
                                          rb.getString("IntervalPeriodUtil.errorTitle.txt"), ex);
      return null;
    }

  }


    public Date[] getWeekDayIntervalPeriods( int multiplier,
                                    int beginShift,
                                    java.util.Date startDate,
                                    java.util.Date endDate,
                                    String weekendDays ) {
        try {
          // The interval name is fixed to index 7 of DateInterval.INTERVAL_NAMES, the same index
          // WeekDayInterval reports from getType.
          return dataSpec.getTimeIntervalPeriods(DateInterval.INTERVAL_NAMES[7],
                                            multiplier,
                                            beginShift,
                                            startDate,
                                            endDate,
                                            weekendDays,
                                            "B",
                                            true);
        } catch (com.ralnoro.analytics.forecasting.ForecastingException ex) {
           if (!ApplicationErrorHandler.handleException(ex))
             GenericOptionPane.showErrorDialog(rb.getString("IntervalPeriodUtil.errorDetail.txt"), rb.getString("IntervalPeriodUtil.errorTitle.txt"),ex);
            return null;
        }
    }


    /**
     * Like getTimeIntervalPeriods(), except that any time intervals that have
     * a date < startDate or > endDate are filtered out.
     */
    public Date[] getBoundedTimeIntervalPeriods(String intervalName,
                                                int multiplier,
                                                int beginShift,
                                                java.util.Date startDate,
                                                java.util.Date endDate) {

        // get raw time intervals, which may contain more dates than are needed
        Date[] dates = getTimeIntervalPeriods(intervalName,
                                              multiplier,
                                              beginShift,
                                              startDate,
                                              endDate);

        // Failures come back as null from getTimeIntervalPeriods; an empty array lets callers such
        // as MonthInterval read length and loop without a null check.
        if (dates == null) {
            return new Date[0];
        }

        // add dates that are >= startDate and <= endDate to the list
        List boundedDates = new ArrayList();
        for (int i = 0; i < dates.length; i++) {
            // Both bounds are inclusive and compared at second precision. For example, with
            // periods starting on the first of three consecutive months and a range from mid first
            // month to the first of the third, the first date is dropped and the other two are
            // kept in their original order.
            if (compare(dates[i], startDate) >= 0 &&
                compare(dates[i], endDate) <= 0) {
                boundedDates.add(dates[i]);
            }
        }
        // The typed array argument makes toArray produce a Date[] so the cast succeeds; if every
        // date falls outside the range, the result is an empty array.
        return (Date[]) boundedDates.toArray(new Date[0]);
    }

    /**
     * Compare two dates.
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return 0 if the dates are equal,
     *        -1 if date1 is less than date2,
     *         1 if date1 is greater than date2
     */
    public static int compare(Date date1,Date date2) {
        int compareStatus = 0;

        Calendar cal1 = GMTCalendar.getInstance();
        Calendar cal2 = GMTCalendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);

        // Extract the date and time fields down to the second
        int yr1 = cal1.get(Calendar.YEAR);
        int mon1 = cal1.get(Calendar.MONTH);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int hr1 = cal1.get(Calendar.HOUR_OF_DAY);
        int min1 = cal1.get(Calendar.MINUTE);
        int sec1 = cal1.get(Calendar.SECOND);

        int yr2 = cal2.get(Calendar.YEAR);
        int mon2 = cal2.get(Calendar.MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
        int hr2 = cal2.get(Calendar.HOUR_OF_DAY);
        int min2 = cal2.get(Calendar.MINUTE);
        int sec2 = cal2.get(Calendar.SECOND);

		// Fields are compared from largest to smallest and the first difference decides. For
		// 10:00:05 against 10:00:07 on the same day, year through minute all match and the seconds
		// branch yields -1.
		if (yr1 == yr2){
        	if (mon1 == mon2){
        		if (day1 == day2) {
                  if (hr1 == hr2) {
                    if (min1 == min2) {
                      if (sec1 == sec2) {
                       compareStatus = 0;
                      }else{
                      	compareStatus = (sec1 > sec2) ? 1 : -1;
                      }
                    } else {
                      compareStatus = (min1 > min2) ? 1 : -1;
                    }
                  } else {
                    compareStatus = (hr1 > hr2) ? 1 : -1;
                  }
        		}else{
        			compareStatus = (day1 > day2) ? 1 : -1;
        		}
        	}else{
        		compareStatus = (mon1 > mon2) ? 1 : -1;
        	}
		}else{
			compareStatus = (yr1 > yr2) ? 1 : -1;
		}
        // Only -1, 0 or 1 is ever returned, never the size of the difference.
        return compareStatus;
    }
}
