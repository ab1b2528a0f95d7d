// Stand-in for the platform's com.ralnoro.services.webdav.Utils (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class Utils
{
    public Utils() { }
    /** The path with the segment added after one "/". */
    @SuppressWarnings("unchecked")
    public static <T> T addSegment(java.lang.String a0, java.lang.String a1)
    {
        String path = a0 == null ? "" : a0;
        String segment = a1.startsWith("/") ? a1.substring(1) : a1;
        return (T) (path.endsWith("/") ? path + segment : path + "/" + segment);
    }
}
