/*
 * Computes one DescriptiveStatistics result from an array of Unit objects.
 */
package com.ralnoro.analytics.ets.tsx.ts;

import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;

public interface DescriptiveStatisticsFactory {

  DescriptiveStatistics compute(Unit[] units) throws TimeSeriesException;

}
