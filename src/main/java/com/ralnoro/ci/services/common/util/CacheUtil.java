package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.cache.CISharedCaches;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Utility class for accessing the SAS distributed cache.
 * 
 */
public class CacheUtil {

  private static final Logger logger = Logger.getLogger(CacheUtil.class);

  /**
   * Resolved lazily by getCacheService. It stays null until a lookup succeeds, so a failed lookup
   * is tried again on the next call.
   */
  private static Map<String,Serializable> cacheService = null;

  /**
   * Removes an object from the cache
   * 
   * @param key
   */
  public static void remove(String key) {
    // Every failure, including a null key, is logged and swallowed; callers never see an
    // exception.
    try {
      if (key == null) {
        throw new Exception(
            "Attempt to remove a NULL key from distributed cache.");
      }

      Map<String,Serializable> cache = getCacheService();
      if (cache != null) {
        cache.remove(key);
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Puts an object into a cache via a unique key
   * 
   * @param key
   * @param value
   */
  public static void put(String key, Serializable value) {
    try {
      if (value == null) {
        throw new Exception(
            "Attempt to store a NULL value into distributed cache.");
      }

      Map<String,Serializable> cache = getCacheService();

      if (cache != null) {
        // The value is stored as serialized bytes, not as the object itself. get only returns
        // entries that are byte arrays.
        byte[] bytes = SerialUtil.serialize(value);
        cache.put(key, bytes);
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }

  }

  /**
   * Retrieves an object from the cache
   * 
   * @param key
   * @return
   */
  public static Object get(String key) {
    Object retVal = null;
    try {
      Map<String,Serializable> cache = getCacheService();
      if (cache != null) {
        Object cached = cache.get(key);

        if (cached != null) {
          // Entries that are not byte arrays are treated as absent and yield null.
          if (cached instanceof byte[]) {
            retVal = SerialUtil.deserialize((byte[])cached);
          }
        }
      }

    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }

    return retVal;
  }

  /**
   * Retrieves an object from the cache, with casting
   * 
   * @param key
   * @return
   */
  @SuppressWarnings("unchecked")
  public static <T> T getCast(String key) {
    // Unchecked cast. A wrong T shows up as a ClassCastException at the caller's assignment, not
    // here.
    return (T)get(key);
  }

  /**
   * retrieve a reference to the active cache
   * 
   * @return a Map that services as the active cache for the application
   */
  public static synchronized Map<String,Serializable> getCacheService() {
    // synchronized so that concurrent first calls resolve the cache only once.
    if (cacheService == null) {
      try {
        cacheService = CISharedCaches.ciGlobalCache().asMap();
      } catch (Exception e) {
        logger.error("Failure retrieving cache.", e);
      }
      if (cacheService == null) {
        logger.error("Could not find SAS distributed cache.");
      }
    }
    return cacheService;
  }

}
