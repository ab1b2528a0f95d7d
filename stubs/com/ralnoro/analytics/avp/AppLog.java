/*
 * Stand-in for the platform desktop-application framework's log (com.ralnoro.analytics.avp.AppLog): a small working
 * replacement on java.util.logging. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppLog
{
    private static final Logger LOG = Logger.getLogger("com.ralnoro.analytics.avp");

    public static void debug(String msg) { LOG.fine(msg); }

    public static void warn(String msg) { LOG.warning(msg); }

    public static void error(String msg) { LOG.severe(msg); }

    /** Logs each start argument with its value. */
    public static void mapToLog(Map map)
    {
        if (map == null) return;
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            LOG.log(Level.CONFIG, e.getKey() + "=" + e.getValue());
        }
    }

    // ---- members used by the model-management client
    /** A debug message of a class (the class names the logger's source). */
    public static void debug(String msg, Class<?> source) { LOG.logp(java.util.logging.Level.FINE, source.getName(), null, msg); }

    // ---- members used by the model-management client's publish forms
    /** A debug message of an object (its string form). */
    public static void debug(Object msg) { LOG.fine(String.valueOf(msg)); }
}
