// Stand-in for the platform's authentication client (com.ralnoro.svcs.security.authentication.client):
// the holder of the signed-on authentication client, one for the process (MODE_GLOBAL, the default) or
// one per thread (MODE_THREADLOCAL).
package com.ralnoro.svcs.security.authentication.client;

public class AuthenticationClientHolder
{
  private static volatile Object client;
  private static final ThreadLocal<Object> threadClient = new ThreadLocal<Object>();
  private static volatile boolean threadLocal;

  public static void set(Object authenticationClient)
  {
    if (threadLocal)
      threadClient.set(authenticationClient);
    else
      client = authenticationClient;
  }

  public static AuthenticationClient get()
  {
    return (AuthenticationClient) (threadLocal ? threadClient.get() : client);
  }

  /** MODE_THREADLOCAL keeps a client per thread; any other name keeps one for the process. */
  public static void setStrategyName(String strategyName)
  {
    threadLocal = "MODE_THREADLOCAL".equals(strategyName);
  }
}
