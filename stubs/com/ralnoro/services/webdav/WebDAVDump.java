// Stand-in for the platform's com.ralnoro.services.webdav.WebDAVDump (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class WebDAVDump
{
    public WebDAVDump() { }
    /** Dumping a folder reads it from the WebDAV server, and no WebDAV server can be reached here: it fails. */
    public static <T> T dumpContentToZip(java.io.File zipFile, java.lang.String url, java.lang.String user, java.lang.String pwd) throws java.io.IOException, DAVException
    {
        throw new DAVException("No WebDAV server here: " + url);
    }
}
