// Stand-in for the platform's thread-bound holder of the analytics-server session id (com.ralnoro.framework.commons.holders.SessionHolder).
package com.ralnoro.framework.commons.holders;

public class SessionHolder
{
  private static ThreadLocal<String> holder = new InheritableThreadLocal<String>();

  /** MODE_THREADLOCAL keeps the id to one thread, MODE_INHERITABLETHREADLOCAL passes it to threads started there. */
  public static void setStrategyName(String strategy)
  {
    holder = "MODE_THREADLOCAL".equals(strategy) ? new ThreadLocal<String>() : new InheritableThreadLocal<String>();
  }

  public static String get()
  {
    return holder.get();
  }

  public static void set(String sessionId)
  {
    holder.set(sessionId);
  }
}
