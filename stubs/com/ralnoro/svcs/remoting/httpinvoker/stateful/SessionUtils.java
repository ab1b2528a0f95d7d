// Stand-in for the platform's remoting session store (com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils):
// keeps objects under names for the process.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionUtils {
    private static final Map<String, Object> SESSION = new ConcurrentHashMap<String, Object>();

    private SessionUtils() {}

    public static Object getObjectFromSession(String name) { return SESSION.get(name); }

    public static void putObjectInSession(String name, String value) { SESSION.put(name, value); }
}
