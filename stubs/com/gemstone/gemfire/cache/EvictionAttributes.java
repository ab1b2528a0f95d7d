// Stand-in for the distributed cache's eviction settings (com.gemstone.gemfire.cache.EvictionAttributes).
package com.gemstone.gemfire.cache;

public final class EvictionAttributes
{
  private final int maximum;

  private EvictionAttributes(int maximum)
  {
    this.maximum = maximum;
  }

  /** Evicts the least recently used entries beyond the maximum count. */
  public static EvictionAttributes createLRUEntryAttributes(int maximumEntries)
  {
    return new EvictionAttributes(maximumEntries);
  }

  public int getMaximum()
  {
    return maximum;
  }
}
