/*
 * Stand-in for the platform's com.ralnoro.swing.models.remotefileselector2.rmi.InformationServicesNavigationModelRmi (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

public class InformationServicesNavigationModelRmi
{
    public InformationServicesNavigationModelRmi() {}
    public InformationServicesNavigationModelRmi(com.ralnoro.services.information.ServerInterface server) {}
}
