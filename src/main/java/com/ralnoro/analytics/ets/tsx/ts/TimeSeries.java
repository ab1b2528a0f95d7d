package com.ralnoro.analytics.ets.tsx.ts;

import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;

/** Model of a Time Series. */
public interface TimeSeries {

  /**
   * Interface fields are implicitly public static final, so every implementation shares this
   * constant.
   */
  String CYCLE_NAME = "_CYCLE_";
    

  /**
   * Returns the points of the time series.
   */

  public TimeSeriesPoint[] getTimeSeriesPoints() throws TimeSeriesException;

  public String getVariableName() throws TimeSeriesException;

    Unit getUnit() throws TimeSeriesException;

}
