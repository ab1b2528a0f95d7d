/*
 * Stand-in for the platform's com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmiImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

public class RemoteFileServiceModelRmiImpl extends com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi
{
    public RemoteFileServiceModelRmiImpl() {}
    public RemoteFileServiceModelRmiImpl(com.ralnoro.swing.models.remotefileselector2.rmi.IFileServiceNavigationModelRmi a0, int a1, java.rmi.server.RMIClientSocketFactory a2, java.rmi.server.RMIServerSocketFactory a3) {}
    public RemoteFileServiceModelRmiImpl(com.ralnoro.swing.models.remotefileselector2.rmi.InformationServicesNavigationModelRmi a0, int a1, java.rmi.server.RMIClientSocketFactory a2, java.rmi.server.RMIServerSocketFactory a3) {}
    public void loadFileInfo() { }
}
