// Stand-in for the distributed cache's per-entry expiry (com.gemstone.gemfire.cache.CustomExpiry).
package com.gemstone.gemfire.cache;

public interface CustomExpiry<K, V>
{
  /** The expiry of the entry, or null for the region's default. */
  ExpirationAttributes getExpiry(Region.Entry<K, V> entry);
}
