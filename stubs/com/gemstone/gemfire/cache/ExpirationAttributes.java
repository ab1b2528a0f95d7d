// Stand-in for the distributed cache's expiry of an entry (com.gemstone.gemfire.cache.ExpirationAttributes).
package com.gemstone.gemfire.cache;

public class ExpirationAttributes
{
  private final int timeout;
  private final ExpirationAction action;

  /** Expires after timeout seconds with that action. */
  public ExpirationAttributes(int timeout, ExpirationAction action)
  {
    this.timeout = timeout;
    this.action = action;
  }

  public int getTimeout() { return timeout; }

  public ExpirationAction getAction() { return action; }
}
