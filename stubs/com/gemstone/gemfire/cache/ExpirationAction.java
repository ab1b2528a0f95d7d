// Stand-in for the distributed cache's expiry actions (com.gemstone.gemfire.cache.ExpirationAction).
package com.gemstone.gemfire.cache;

public enum ExpirationAction
{
  DESTROY, LOCAL_DESTROY, INVALIDATE, LOCAL_INVALIDATE
}
