// Stand-in for the distributed cache (com.gemstone.gemfire.cache.Cache) of this process alone: its regions
// by name. The application context declares it as the cache bean.
package com.gemstone.gemfire.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LocalCache implements Cache
{
  private final ConcurrentMap<String, Region<?, ?>> regions = new ConcurrentHashMap<String, Region<?, ?>>();

  public <K, V> RegionFactory<K, V> createRegionFactory(RegionShortcut shortcut)
  {
    return new RegionFactory<K, V>(this);
  }

  @SuppressWarnings("unchecked")
  public <K, V> Region<K, V> getRegion(String path)
  {
    return (Region<K, V>) regions.get(path);
  }

  void add(String name, Region<?, ?> region)
  {
    if (null != regions.putIfAbsent(name, region))
      throw new IllegalStateException("The region " + name + " exists already");
  }
}
