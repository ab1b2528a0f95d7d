/*
 * Stand-in for the platform's com.ralnoro.swing.models.remotefileselector2.rmi.IFileServiceNavigationModelRmi (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

public class IFileServiceNavigationModelRmi
{
    public IFileServiceNavigationModelRmi() {}
    public IFileServiceNavigationModelRmi(com.ralnoro.iom.SAS.IWorkspace workspace) {}
}
