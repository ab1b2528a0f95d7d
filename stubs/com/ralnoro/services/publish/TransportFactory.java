// Stand-in for the platform's com.ralnoro.services.publish.TransportFactory (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.publish;

public class TransportFactory
{
    public TransportFactory() { }
    public <T> T getArchiveTransport(java.io.File a0, java.lang.Object a1, java.lang.Object a2) { return null; }
    public <T> T getRequesterTransport(com.ralnoro.iom.SAS.IResultPackage a0, java.lang.Object a1, java.lang.Object a2) { return null; }
}
