package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Date;

/**
 * The specification of a time ID variable.
 */
public interface TimeID extends DataVariable {

  /**
   * Seasonality of this time ID. TimeSeriesPreparationOptions describes seasonality as the number
   * of entries in each seasonal cycle of a periodic series.
   */
  int getSeasonality();

  void setSeasonality(int seasonality);

  TimeInterval getTimeInterval();

  /**
   * Get the name of this TimeID's time interval
   * @return the name of this TimeID's interval
   * @throws TimeIntervalException
   */
  String getTimeIntervalName() throws TimeIntervalException;

  /**
   * Get the name of the base interval of this TimeID's time interval.
   *
   * @return the name of the base interval of this TimeID's interval
   */
  String getBaseIntervalName();

  /**
   * Sets the time interval.
   * If the time interval and related info are available together,
   * setTimeInterval(TimeIdIntervalData) can be called instead.
   *
   * @param timeInterval the time interval instance or one derived from a string
   * @throws TimeIntervalException if the new interval could not be set
   */
  void setTimeInterval(TimeInterval timeInterval) throws TimeIntervalException;

  /**
   * Sets the time interval.
   *
   * @param tidInfo an object encapsulating the time interval and related info
   * @throws TimeIntervalException if the new interval could not be set
   */
  void setTimeInterval(TimeIdIntervalData tidInfo)
  throws TimeIntervalException;

  /**
   * Overrides the DataVariable accessor. Dates are plain doubles here, so setStartDate and
   * getDefaultStartDate share this numeric scale.
   */
  @Override
  double getStartDate();

  /**
   * Sets the start date for this Time ID.
   * @param startDate
   */
  void setStartDate(double startDate);

  /**
   * Fetches the default start date for the current time interval and data.
   *
   * @return the default start date
   */
  double getDefaultStartDate();

  /**
   * Same numeric date scale as getStartDate. Nothing in this interface requires the end date to
   * come after the start date.
   */
  @Override
  double getEndDate();

  /**
   * Sets the end date for this Time ID.
   * @param endDate
   */
  void setEndDate(double endDate);

  boolean isCustomTimeID();

  /**
   * Detect the time interval period corresponding to the data in this TimeID,
   * optionally taking by groups into account.
   *
   * @param byVars By groups for hierarchical time series data.
   *
   * @return the detected time interval period or null if one could not be detected
   *
   * @throws IntervalDetectionException if an error occurs while trying to detect the interval
   */
  TimeIdIntervalData detectTimeInterval(ByVariable byVars[])
      throws IntervalDetectionException;

  /**
   * Same detection as the ByVariable[] overload, but with no by groups taken into account.
   */
  TimeIdIntervalData detectTimeInterval(
      )
      throws IntervalDetectionException;

  /**
   * Returns the interval together with its related info. Both setTimeInterval overloads declare
   * TimeIntervalException; setTidInfo declares no checked exception.
   */
  TimeIdIntervalData getTidInfo();

  /**
   * Takes the same TimeIdIntervalData type as setTimeInterval(TimeIdIntervalData) but declares no
   * checked exception.
   */
  void setTidInfo(TimeIdIntervalData tidInfo);

  /**
   * Interval arithmetic on a numeric date, with the interval given by name. The overload below
   * takes a TimeInterval instance instead.
   */
  double intnx(String intervalName, double startDate, int increment, Alignment align)
      throws TimeIntervalException;

  double intnx(TimeInterval timeInterval, double startDate, int increment, Alignment align)
      throws TimeIntervalException;

  /**
   * Counts intervals between two numeric dates for a named interval. The result is returned as a
   * double, not an int.
   */
  double intck(String intervalName, double startDate, double endDate)
      throws TimeIntervalException;

  /**
   * Same count as the numeric overload, but takes java.util.Date values and still returns a
   * double.
   */
  double intck(String intervalName, Date startDate, Date endDate)
      throws TimeIntervalException;

  /**
   * Detect and verify the time interval period for the tid var in this timeID,
   * using the given time interval as a guide and optionally taking by groups
   * into account.
   *
   * @param timeInterval time interval to use for bins
   * @param byVars group columns for hierarchical time series data *(or null if no by groups)*
   *
   * @return the detected time interval period
   *
   * @throws IntervalDetectionException if an error occurs while trying to detect the interval
   */
  TimeIdIntervalData validateTimeInterval(TimeInterval timeInterval, ByVariable byVars[])
      throws IntervalDetectionException;

  /**
   * Get the DateTime object associated with this TimeID.
   * @return the instance of DateTime associated with this TimeID
   */
  DateTime getDateTime();

  /**
   * Return the number of intervals between two dates or date times
   * given a specific time interval.
   *
   * @param timeInterval the specific time interval (such as DAY, MONTH, etc)
   * @param relevantInterval boundary date/datetime in terms of given interval
   * @param date the value to evaluate in terms of given interval
   *
   * @return the difference in terms of the time interval
   * @throws TimeIntervalException if the difference cannot be computed
   */
  double intck(TimeInterval timeInterval, double relevantInterval, double date)
  throws TimeIntervalException;
}
