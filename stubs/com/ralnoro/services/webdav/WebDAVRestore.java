// Stand-in for the platform's com.ralnoro.services.webdav.WebDAVRestore (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class WebDAVRestore
{
    public WebDAVRestore() { }
    public static <T> T restore(com.ralnoro.services.webdav.DAVResource a0, java.io.File a1) { return null; }
}
