// Stand-in for the distributed cache's entry events (com.gemstone.gemfire.cache.EntryEvent).
package com.gemstone.gemfire.cache;

public interface EntryEvent<K, V> extends CacheEvent<K, V>
{
  K getKey();

  V getOldValue();

  V getNewValue();
}
