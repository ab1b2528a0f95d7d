// Stand-in for the platform's servlet utilities (com.ralnoro.servlet.util.JavaScriptIncludeHandler): the script files
// that a web component needs, written once a page as script elements of the web application.
package com.ralnoro.servlet.util;

import java.io.PrintWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class JavaScriptIncludeHandler
{
    private static final Map<Class<?>, String> files = new ConcurrentHashMap<Class<?>, String>();

    /** The script file that the class's pages need. */
    public static void addMapping(Class<?> type, String file) { files.put(type, file); }

    /** Writes the script element of the class's file, unless this request has written it already. */
    public static void writeIncludes(PrintWriter out, Class<?> type, HttpServletRequest request)
    {
        String file = files.get(type);
        if (file == null) return;
        String key = JavaScriptIncludeHandler.class.getName() + "." + file;
        if (request != null && request.getAttribute(key) != null) return;
        if (request != null) request.setAttribute(key, Boolean.TRUE);
        out.println("<script type=\"text/javascript\" src=\"" + (request == null ? "" : request.getContextPath()) + "/scripts/" + file + "\"></script>");
    }

    public static String getStartScript() { return "<script type=\"text/javascript\">"; }

    public static String getEndScript(Object options) { return "</script>"; }
}
