/*
 * Stand-in for the platform's com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.svcload;

public class ServiceRegistryServiceLoader extends com.ralnoro.swing.login.svcload.ServiceLoaderInterface
{
    public ServiceRegistryServiceLoader() {}
    public ServiceRegistryServiceLoader(com.ralnoro.svcs.registry.client.ServiceRegistryInterface a0, java.lang.Object a1, java.lang.ClassLoader a2, java.lang.Object a3) {}
}
