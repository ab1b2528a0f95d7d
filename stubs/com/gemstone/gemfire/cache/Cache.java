// Stand-in for the distributed cache (com.gemstone.gemfire.cache.Cache): the regions of this member.
package com.gemstone.gemfire.cache;

public interface Cache
{
  <K, V> RegionFactory<K, V> createRegionFactory(RegionShortcut shortcut);

  /** The region of that name, or null. */
  <K, V> Region<K, V> getRegion(String path);
}
