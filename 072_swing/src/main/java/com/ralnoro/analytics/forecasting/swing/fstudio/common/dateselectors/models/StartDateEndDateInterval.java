package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * Implements the "startDate:endDate" version of an OtherInterval, which keeps the
 * displayed dates on the proper side of a date boundary.
 *
 */
public class StartDateEndDateInterval extends OtherInterval {
  /**
   * True for a start-date selector, which keeps dates at or before dateBoundary. False for an
   * end-date selector, which keeps dates at or after it.
   */
  private boolean isStartDate;
  private Date dateBoundary;

  public StartDateEndDateInterval(IntervalPeriodCalculator ipc,
                                  String intervalName, Date date,
                                  int intervalMultiplier,
                                  int beginShiftInterval,
                                  int initialPageSize, boolean isStartDate,
                                  Date dateBoundary) {
    super(ipc, intervalName, date, intervalMultiplier, beginShiftInterval,
          initialPageSize);
    this.isStartDate = isStartDate;
    this.dateBoundary = dateBoundary;
    // During the super constructor, rollDown reached this override while dateBoundary was still
    // null and returned at once. This call loads the first page.
    rollDown(initialPageSize);
  }

  @Override
  public void rollUp(int stepSize) {
    if (dateBoundary == null) {
      return;
    }
    Date[] oldDates = getIntervalDates();
    Date[] dates = getIntervalPeriodCalculator().
        getTimeIntervalPeriodsBefore(getTimeIntervalType(),
                                     getMultiplier(),
                                     getShift(), getCurrDate(), stepSize);
    // Moving earlier cannot cross the boundary of a start-date selector, so the page is taken as
    // it is.
    if (isStartDate) {
      setCurrDate(dates[dates.length - 1]);
      setIntervalDates(dates);
      return;
    }
    // Find the last date that lies before dateBoundary
    int i;
    for (i = dates.length - 1; i > -1; i--) {
      if (IntervalPeriodUtil.compare(dates[i], dateBoundary) < 0) {
        break;
      }
    }
    // Even the latest new date lies before the boundary, so the whole page would be on the wrong
    // side and is not moved.
    if (i == dates.length - 1) {
      return; // leave it alone, cannot affect by undershoot
    }
    if (i > -1) { // grab tail and replace
      // Rolling the other way is unrestricted for this selector, so it stores a page and the
      // second call finds history.
      if (oldDates == null) { // no history - get intervals around oversized dates[i]
        rollDown(stepSize);
        rollUp(stepSize);
        return;
      }
      int j = i;
      i = 0;
      // With 5 dates and i = 1, dates[2..4] move to slots 0-2, and slots 3-4 take oldDates[1] and
      // oldDates[2].
      for (++j; j < dates.length; j++) {
        dates[i] = dates[j];
        i++;
      }
      // old dates begin at index 1, since getPeriodsAfter includes "start date"
      j = 1;
      while (i < dates.length) {
        dates[i] = oldDates[j];
        i++;
        j++;
      }
    }
    setCurrDate(dates[dates.length - 1]);
    setIntervalDates(dates);
  }

  @Override
  public void rollDown(int stepSize) {
    if (dateBoundary == null) {
      return;
    }
    Date[] oldDates = getIntervalDates();
    Date[] dates = getIntervalPeriodCalculator().
        getTimeIntervalPeriodsAfter(getTimeIntervalType(),
                                    getMultiplier(),
                                    getShift(), getCurrDate(), stepSize);
    // Moving later cannot cross the boundary of an end-date selector.
    if (!isStartDate) {
      setCurrDate(dates[dates.length - 1]);
      setIntervalDates(dates);
      return;
    }
    // Find the first date that lies after dateBoundary
    int i;
    for (i = 0; i < dates.length; i++) {
      if (IntervalPeriodUtil.compare(dates[i], dateBoundary) > 0) {
        break;
      }
    }
    // Even the earliest new date lies after the boundary, so the page is not moved.
    if (i == 0) {
      return; // leave it alone, cannot affect by undershoot
    }
    if (i < dates.length) { // grab tail and replace
      if (oldDates == null) { // no history - get intervals around oversized dates[i]
        rollUp(stepSize);
        rollDown(stepSize);
        return;
      }
      int j = i;
      i = dates.length - 1;
      // With 5 dates and i = 3, dates[0..2] move to slots 2-4, and slots 1 and 0 take
      // oldDates[len-2] and oldDates[len-3].
      for (--j; j > -1; j--) {
        dates[i] = dates[j];
        i--;
      }
      // remaining dates are the oldDates end, since  getPeriodsBefore includes "start date"
      for (j = oldDates.length - 2; i > -1; i--, j--) {
        dates[i] = oldDates[j];
      }
    }
    setCurrDate(dates[dates.length - 1]);
    setIntervalDates(dates);
  }

}
