// Stand-in for the platform's com.ralnoro.net.ssl.SSLRMISocketFactories (outside code that cannot be had here): a plain replacement
// with only the members that the model-management and warranty mid tier parts call: one shared instance, the given
// default port and no socket factories of its own (RMI's plain sockets), since no SSL settings are given here.
package com.ralnoro.net.ssl;

public class SSLRMISocketFactories
{
    public SSLRMISocketFactories() { }
    private static final SSLRMISocketFactories INSTANCE = new SSLRMISocketFactories();
    public static com.ralnoro.net.ssl.SSLRMISocketFactories getInstance() { return INSTANCE; }
    public <T> T getRMIClientSocketFactoryForClass(java.lang.Class clazz) { return null; }
    public int getPortForClass(int defaultPort, java.lang.Class clazz) { return defaultPort; }
    public <T> T getRMIServerSocketFactoryForClass(java.lang.Class clazz) { return null; }
}
