// Stand-in for the platform's com.ralnoro.services.information.ServerDef (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public class ServerDef
{
    public ServerDef() { }
    public <T> T getHost() { return null; }
    public <T> T getPort() { return null; }
}
