// Stand-in for the platform's com.ralnoro.services.publish.TransportFactory (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call. The platform's package format is not had here, so the
// transports it hands out refuse to read a package (TransportException), as the platform does for a package it cannot read.
package com.ralnoro.services.publish;

public class TransportFactory
{
    public TransportFactory() { }

    public TransportInterface getArchiveTransport(final java.io.File a0, java.lang.Object a1, java.lang.Object a2)
    {
        return new TransportInterface() {
            public ResultPackageInterface getResultPackage() {
                throw new com.ralnoro.services.TransportException("No result package reader here: " + a0);
            }
        };
    }

    public com.ralnoro.services.publish.requester.RequesterTransportInterface getRequesterTransport(com.ralnoro.iom.SAS.IResultPackage a0, java.lang.Object a1, java.lang.Object a2)
    {
        return new com.ralnoro.services.publish.requester.RequesterTransportInterface() {
            public ResultPackageInterface getResultPackage() {
                throw new com.ralnoro.services.TransportException("No result package reader here");
            }
        };
    }
}
