// Stand-in for the distributed cache's region factory (com.gemstone.gemfire.cache.RegionFactory): the
// settings of a region and its creation in the cache of this process.
package com.gemstone.gemfire.cache;

import java.util.ArrayList;
import java.util.List;

public class RegionFactory<K, V>
{
  private final LocalCache cache;
  private final List<CacheListener<K, V>> listeners = new ArrayList<CacheListener<K, V>>();
  private Scope scope = Scope.DISTRIBUTED_ACK;
  private CustomExpiry<K, V> customExpiry;
  private EvictionAttributes evictionAttributes;
  private boolean statisticsEnabled;

  RegionFactory(LocalCache cache)
  {
    this.cache = cache;
  }

  public RegionFactory<K, V> addCacheListener(CacheListener<K, V> listener)
  {
    listeners.add(listener);
    return this;
  }

  public RegionFactory<K, V> setScope(Scope scope)
  {
    this.scope = scope;
    return this;
  }

  public RegionFactory<K, V> setCustomEntryTimeToLive(CustomExpiry<K, V> expiry)
  {
    this.customExpiry = expiry;
    return this;
  }

  public RegionFactory<K, V> setEvictionAttributes(EvictionAttributes attributes)
  {
    this.evictionAttributes = attributes;
    return this;
  }

  public RegionFactory<K, V> setStatisticsEnabled(boolean enabled)
  {
    this.statisticsEnabled = enabled;
    return this;
  }

  /** The new region; fails when the cache has a region of that name already. */
  public Region<K, V> create(String name)
  {
    LocalRegion<K, V> region = new LocalRegion<K, V>(listeners, scope);
    cache.add(name, region);
    return region;
  }
}
