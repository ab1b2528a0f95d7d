// Stand-in for the distributed cache's region type (com.gemstone.gemfire.cache.Region): a map of
// entries that the processes of a cluster share; here a map in this process.
package com.gemstone.gemfire.cache;

import java.util.concurrent.ConcurrentMap;

public interface Region<K, V> extends ConcurrentMap<K, V>
{
}
