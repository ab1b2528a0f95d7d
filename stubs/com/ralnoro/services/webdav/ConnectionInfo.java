// Stand-in for the platform's com.ralnoro.services.webdav.ConnectionInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.webdav;

public class ConnectionInfo
{
    private java.lang.String url;
    private java.lang.String userid;
    private java.lang.String password;

    public ConnectionInfo() { }
    public ConnectionInfo(java.lang.String resourceUrl, java.lang.String user, java.lang.String pwd) { url = resourceUrl; userid = user; password = pwd; }

    // members used by the model-management client: the URL and credentials given
    public java.lang.String getUrl() { return url; }
    public java.lang.String getUserid() { return userid; }
    public java.lang.String getPassword() { return password; }
}
