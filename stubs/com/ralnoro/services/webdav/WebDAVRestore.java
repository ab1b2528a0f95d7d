// Stand-in for the platform's com.ralnoro.services.webdav.WebDAVRestore (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class WebDAVRestore
{
    public WebDAVRestore() { }
    /** Restoring an archive writes to the WebDAV server, and no WebDAV server can be reached here: it fails. */
    public static <T> T restore(com.ralnoro.services.webdav.DAVResource resource, java.io.File archive) throws DAVException
    {
        throw new DAVException(resource.getStatusMessage());
    }
}
