// Stand-in for the distributed cache's region kinds (com.gemstone.gemfire.cache.RegionShortcut).
package com.gemstone.gemfire.cache;

public enum RegionShortcut
{
  REPLICATE, LOCAL
}
