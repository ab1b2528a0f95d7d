/*
 * Stand-in for the platform's com.ralnoro.swing.login.svcload.ServiceLoaderInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.svcload;

public class ServiceLoaderInterface
{
    public <T> T loadService(java.lang.Class a0) { return null; }
}
