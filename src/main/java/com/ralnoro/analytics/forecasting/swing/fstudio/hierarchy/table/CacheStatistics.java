package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

/**
 * Describes diagnostic statistics for the page cache.
 */
public interface CacheStatistics
{
   /**
    * Counts of page lookups that found a cached page or missed one.
    */
   public int getHits();
   public int getMisses();
}
