// Stand-in for the platform's com.ralnoro.net.ssl.SSLRMISocketFactories (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.net.ssl;

public class SSLRMISocketFactories
{
    public SSLRMISocketFactories() { }
    public static com.ralnoro.net.ssl.SSLRMISocketFactories getInstance() { return null; }
    public <T> T getRMIClientSocketFactoryForClass(java.lang.Class a0) { return null; }
    public int getPortForClass(int defaultPort, java.lang.Class a0) { return defaultPort; }
    public <T> T getRMIServerSocketFactoryForClass(java.lang.Class a0) { return null; }
}
