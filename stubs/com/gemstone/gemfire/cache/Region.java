// Stand-in for the distributed cache's region type (com.gemstone.gemfire.cache.Region): a map of
// entries that the processes of a cluster share; here a map in this process.
package com.gemstone.gemfire.cache;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;

public interface Region<K, V> extends ConcurrentMap<K, V>
{
  /** The lock of that key, held by one member of the cluster at a time; a region without locks refuses. */
  default Lock getDistributedLock(Object key)
  {
    throw new IllegalStateException("This region has no distributed locks");
  }

  /** An entry of a region. */
  interface Entry<K, V>
  {
    K getKey();

    V getValue();
  }
}
