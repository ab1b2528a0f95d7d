/*
 * Stand-in for the platform desktop-application framework's text helper (com.ralnoro.analytics.avp.util.BaseTXT):
 * a small working replacement on the JDK. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BaseTXT
{
    /** The text of an object; an empty text for null. */
    public static String getString(Object o) { return o == null ? "" : o.toString(); }

    /** The stack trace of a throwable as text. */
    public static String getThrowableAsString(Throwable t)
    {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** The text in double quotes. */
    public static String quoteString(String source) { return "\"" + source + "\""; }

    /** The text of an object in double quotes. */
    public static String quoteString(Object source) { return quoteString(getString(source)); }
}
