/*
 * Stand-in for the platform's com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmiImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

public class RemoteFileServiceModelRmiImpl extends com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi
{
    public RemoteFileServiceModelRmiImpl() {}
    public RemoteFileServiceModelRmiImpl(com.ralnoro.swing.models.remotefileselector2.rmi.IFileServiceNavigationModelRmi model, int port, java.rmi.server.RMIClientSocketFactory csf, java.rmi.server.RMIServerSocketFactory ssf) {}
    public RemoteFileServiceModelRmiImpl(com.ralnoro.swing.models.remotefileselector2.rmi.InformationServicesNavigationModelRmi model, int port, java.rmi.server.RMIClientSocketFactory csf, java.rmi.server.RMIServerSocketFactory ssf) {}
    public void loadFileInfo() { }
}
