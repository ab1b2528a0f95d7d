package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import java.util.Map;

/**
 * A factory used to create a map used to cache aggregated forecast data
 */
public interface CacheFactory {
  /**
   * The returned map holds cached pages; any size bound or eviction belongs to the implementation.
   */
  public Map createCache();
}
