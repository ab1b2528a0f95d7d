package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;

import java.util.HashMap;

/**
 * Preparation settings for one time series: the time ID's name, interval, seasonality and format,
 * plus DataPreparationOptions keyed by analysis variable name.
 */
public interface TimeSeriesPreparationOptions {

  /**
   * Gets the name of the relevant time id variable.
   *
   * @return the name of the time id variable
   */
  String getTimeIDName();

  /**
   * Sets the name of the relevant time id variable.
   *
   * @param timeIDName the name of the time id variable
   */
  void setTimeIDName(final String timeIDName);

  /**
   * Gets the time interval instance.
   *
   * @return the instance of TimeInterval
   */
  public TimeInterval getTimeInterval();

  /**
   * Sets the time interval.
   *
   * @param interval the instance of TimeInterval
   */
  void setTimeInterval(final TimeInterval interval);

  /**
   * Gets the number of entries in each seasonal cycle of a periodic time series.
   *
   * @return the seasonality
   */
  public int getTimeIDSeasonality();

  /**
   * Sets the seasonality for use when preparing a periodic time series.
   *
   * @param seasonality the seasonality
   */
  void setTimeIDSeasonality(final int seasonality);

  /**
   * Gets the format to be used for time id dates.
   *
   * @return get the date format
   */
  String getTimeIDFormat();

  /**
   * Sets the format to be used for time id dates.
   *
   * @param format the new date format
   */
  void setTimeIDFormat(final String format);

  /**
   * Return the map of analysis variable names mapped to their
   * data preparation options.
   */
  HashMap<String,DataPreparationOptions> getDataPreparationOptions()
      throws VariableSpecificationException;

  /**
   * Looks up one variable's entry by name. Unlike the whole-map getter, it declares no checked
   * exception.
   */
  public DataPreparationOptions getDataPreparationOptions(final String name);

  /**
   * Replaces the whole name-to-options map. The overload below changes a single variable's entry
   * and leaves the others alone.
   */
  public void setDataPreparationOptions(final HashMap<String,DataPreparationOptions> options);

  public void setDataPreparationOptions(final String name, final DataPreparationOptions opts);

  /**
   * Get the variable specification these options belong to.
   */
  VariableSpecification getVariableSpecification();

}  // Interface TimeSeriesPreparationOptions
