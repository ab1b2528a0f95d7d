// Stand-in for the distributed cache's events (com.gemstone.gemfire.cache.CacheEvent).
package com.gemstone.gemfire.cache;

public interface CacheEvent<K, V>
{
  Region<K, V> getRegion();

  Operation getOperation();

  /** Whether the change came from another member of the cluster. */
  boolean isOriginRemote();
}
