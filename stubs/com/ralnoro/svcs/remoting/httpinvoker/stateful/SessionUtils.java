// Stand-in for the platform's stateful HTTP remoting: the HTTP session of the current request (com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils).
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionUtils
{
  /** The HTTP session of the request that this thread serves, or null off a request thread. */
  public static HttpSession getSession(boolean create)
  {
    RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
    if (!(attributes instanceof ServletRequestAttributes))
    {
      return null;
    }
    return ((ServletRequestAttributes) attributes).getRequest().getSession(create);
  }
    private static final Map<String, Object> SESSION = new ConcurrentHashMap<String, Object>();

    private SessionUtils() {}

    public static Object getObjectFromSession(String name) { return SESSION.get(name); }

    public static void putObjectInSession(String name, String value) { SESSION.put(name, value); }

    // ---- members used by the forecasting parts
}
