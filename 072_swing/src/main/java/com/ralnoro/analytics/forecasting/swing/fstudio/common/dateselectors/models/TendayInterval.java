package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * Implements time intervals for ten-day intervals.
 *
  */
public class TendayInterval extends AbstractDayInterval {
    /**
     * Initialize the ten-day TimeInterval with a multiplier (step size) and shift.
     * @param multiplier
     * @param shift
     */
  public TendayInterval(IntervalPeriodCalculator intervalPeriodCalc,
                        Date date, int multiplier, int shift) {
    super(intervalPeriodCalc,date, multiplier, shift);
  }

  public TimeElement[] getTimeElements() {
    // No weekend days are passed, unlike WeekDayInterval.
    return constructTimeElements(DayInterval.INTERVAL_NAMES[5],null);
  }

  
  /**
   * Matches the INTERVAL_NAMES index 5 passed above.
   */
  public int getType() {
    return 5;
  }
}
