/*
 * Exposes one observation: its value, its time and cycle identifiers as doubles, and a link to a
 * TimeSeries.
 */
package com.ralnoro.analytics.ets.tsx.ts;

public interface TimeSeriesPoint {

  double getTimeIDValue() throws TimeSeriesException;

    double getCycleIDValue() throws TimeSeriesException;
    
  double getValue() throws TimeSeriesException;

  TimeSeries getTimeSeries() throws TimeSeriesException;

}
