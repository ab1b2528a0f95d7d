package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation for Forecast Studio. Returns a synchronized HashMap
 * 
 */
public class DefaultCacheFactory implements CacheFactory {

   /**
    * Unbounded map; the synchronized wrapper serializes single calls, but iterating over it still
    * requires locking the map.
    */
   public Map createCache() {
      return Collections.synchronizedMap(new HashMap());
   }
}
