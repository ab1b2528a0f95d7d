// Stand-in for the platform's com.ralnoro.services.webdav.Utils (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class Utils
{
    public Utils() { }
    public static <T> T addSegment(java.lang.String a0, java.lang.String a1) { return null; }
}
