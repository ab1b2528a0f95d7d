// Stand-in for the distributed cache's listeners (com.gemstone.gemfire.cache.CacheListener).
package com.gemstone.gemfire.cache;

public interface CacheListener<K, V>
{
  void afterCreate(EntryEvent<K, V> event);

  void afterUpdate(EntryEvent<K, V> event);

  void afterDestroy(EntryEvent<K, V> event);
}
