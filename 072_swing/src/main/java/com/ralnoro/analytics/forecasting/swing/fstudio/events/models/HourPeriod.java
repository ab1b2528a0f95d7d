/*
 * Hour-sized occurrence period that hands its start date, interval and format to its parent
 * unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.text.SASFormat;

import java.util.Date;

/**
 * Specifies hour period type
 */
class HourPeriod extends BasePeriod
{
  public HourPeriod(Date startDate, TimeInterval timeInterval, SASFormat dtFormat)
  {
    super(startDate, timeInterval, dtFormat);
  }

  public OccurencePeriod getOccurencePeriod()
  {
    // Builds a fresh hour period from the same three values, not this instance.
    return new HourPeriod(startDate, timeInterval, dtFormat);
  }

  public String getType()
  {
    return "HOUR";
  }
}
