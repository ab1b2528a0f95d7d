// Stand-in for the platform's thread-bound holder of the client application's name (com.ralnoro.framework.commons.holders.ClientApplicationNameHolder).
package com.ralnoro.framework.commons.holders;

public class ClientApplicationNameHolder
{
  private static ThreadLocal<String> holder = new InheritableThreadLocal<String>();

  /** MODE_THREADLOCAL keeps the name to one thread, MODE_INHERITABLETHREADLOCAL passes it to threads started there. */
  public static void setStrategyName(String strategy)
  {
    holder = "MODE_THREADLOCAL".equals(strategy) ? new ThreadLocal<String>() : new InheritableThreadLocal<String>();
  }

  public static String get()
  {
    return holder.get();
  }

  /** Names the client application of this thread. */
  public static void set(String name)
  {
    holder.set(name);
  }

  /** The application's name without a version suffix ("RiskHP" of "RiskHP 3.1"). */
  public static String getBaseApplicationName()
  {
    String name = holder.get();
    return name == null ? null : name.split(" ")[0];
  }

    // ---- members used by the forecasting parts
    public static void setName(java.lang.String name) { }

}
