// Stand-in for the platform's result package transport (com.ralnoro.services.publish): the way a result package
// is read from where it was published (an archive file or a workspace's package service).
package com.ralnoro.services.publish;

public interface TransportInterface
{
    ResultPackageInterface getResultPackage() throws com.ralnoro.services.TransportException;
}
