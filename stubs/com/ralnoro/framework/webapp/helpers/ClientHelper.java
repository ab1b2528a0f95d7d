/*
 * Stand-in for the platform's com.ralnoro.framework.webapp.helpers.ClientHelper (outside code that cannot be had
 * here): what kind of browser sent a request, read from its User-Agent header.
 */
package com.ralnoro.framework.webapp.helpers;

import javax.servlet.http.HttpServletRequest;

public class ClientHelper
{
    /** "IE", "FIREFOX", "SAFARI" or "OTHER". */
    public static String getBrowserType(HttpServletRequest request)
    {
        String agent = request.getHeader("User-Agent");
        if (agent == null)
            return "OTHER";
        if (agent.contains("MSIE") || agent.contains("Trident"))
            return "IE";
        if (agent.contains("Firefox"))
            return "FIREFOX";
        if (agent.contains("Safari"))
            return "SAFARI";
        return "OTHER";
    }
}
