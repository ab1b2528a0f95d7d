/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IWorkspaceHelper (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class IWorkspaceHelper
{
    public void narrow(java.lang.Object a0) { }
}
