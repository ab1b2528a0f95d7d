// Stand-in for the platform's com.ralnoro.services.webdav.ConnectionInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class ConnectionInfo
{
    public ConnectionInfo() { }
    public ConnectionInfo(java.lang.String a0, java.lang.String a1, java.lang.String a2) { }
}
