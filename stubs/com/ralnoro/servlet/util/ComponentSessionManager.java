/*
 * Stand-in for the platform's com.ralnoro.servlet.util.ComponentSessionManager (outside code that cannot be had
 * here): the map of web component state that a session keeps, held as an attribute of the HTTP session.
 */
package com.ralnoro.servlet.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpSession;

public class ComponentSessionManager
{
    private static final String KEY = ComponentSessionManager.class.getName();

    /** The session's component map, made on first use. */
    public static synchronized Map getSessionManager(HttpSession session)
    {
        Map map = (Map) session.getAttribute(KEY);
        if (map == null)
        {
            map = new ConcurrentHashMap();
            session.setAttribute(KEY, map);
        }
        return map;
    }
}
