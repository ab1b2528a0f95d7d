package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.util.Date;

/**
 * Specifies a period type in which seasonal occurences are grouped. For an
 * hourly series, the period types may be HOUR, DAY, MONTH.
 * <BR/>
 * If called on occurences for a 3-hour series, the simplest grouping is by DAY
 */
public interface OccurencePeriod
{
  /**
   * Get the start date of the period.
   *
   * @return Date the start date.
   */
  public Date getStartDate();

  /**
   * Get the type of the period.
   *
   * @return String the period type.
   */
  public String getType();

  /**
   * Get the formatted date label for the period.
   *
   * @return String the date.
   */
  public String getLabel();
}
