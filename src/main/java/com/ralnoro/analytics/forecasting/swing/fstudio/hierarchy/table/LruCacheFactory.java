package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes page caches that keep at most a given number of entries, dropping the one used least
 * recently when a new one comes in.
 */
public class LruCacheFactory implements CacheFactory {

   private final int maxSize;

   public LruCacheFactory(int maxSize) {
      this.maxSize = maxSize;
   }

   public Map createCache() {
      return Collections.synchronizedMap(new LinkedHashMap(16, 0.75f, true) {
         private static final long serialVersionUID = 1L;

         protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > maxSize;
         }
      });
   }
}
