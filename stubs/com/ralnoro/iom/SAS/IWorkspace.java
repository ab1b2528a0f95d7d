/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IWorkspace (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class IWorkspace
{
    public void DataService() { }
    public <T> T FileService() { return null; }
    public <T> T Utilities() { return null; }
}
