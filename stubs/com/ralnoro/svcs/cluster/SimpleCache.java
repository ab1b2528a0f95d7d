// Stand-in for the platform's cluster cache (com.ralnoro.svcs.cluster.SimpleCache): named values shared by the
// services of a cluster; here a map of this process.
package com.ralnoro.svcs.cluster;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCache
{
  private final Map<Object, Object> values = new ConcurrentHashMap<Object, Object>();

  public Object get(Object key) { return key == null ? null : values.get(key); }

  public void put(Object key, Object value) { if (value == null) values.remove(key); else values.put(key, value); }
}
