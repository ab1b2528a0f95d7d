// Stand-in for the platform's com.ralnoro.services.webdav.Utils (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class Utils
{
    public Utils() { }
    /** The path with the segment added after one "/". */
    @SuppressWarnings("unchecked")
    public static <T> T addSegment(java.lang.String base, java.lang.String name)
    {
        String path = base == null ? "" : base;
        String segment = name.startsWith("/") ? name.substring(1) : name;
        return (T) (path.endsWith("/") ? path + segment : path + "/" + segment);
    }
}
