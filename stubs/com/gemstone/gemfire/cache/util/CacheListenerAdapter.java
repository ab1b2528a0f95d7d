// Stand-in for the distributed cache's listener base (com.gemstone.gemfire.cache.util.CacheListenerAdapter):
// a listener that ignores every event until a subclass overrides it.
package com.gemstone.gemfire.cache.util;

import com.gemstone.gemfire.cache.CacheListener;
import com.gemstone.gemfire.cache.EntryEvent;

public abstract class CacheListenerAdapter<K, V> implements CacheListener<K, V>
{
  public void afterCreate(EntryEvent<K, V> event) { }

  public void afterUpdate(EntryEvent<K, V> event) { }

  public void afterDestroy(EntryEvent<K, V> event) { }
}
