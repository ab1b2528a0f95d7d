/*
 * Stand-in for the platform's com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.context;

public class DynamicServiceRegistryContextFactory
{
    public DynamicServiceRegistryContextFactory() {}
    public DynamicServiceRegistryContextFactory(java.lang.Class a0) {}
    public void addImportGroup(java.lang.String a0) { }
    public void setApplicationPropagationEnabled(boolean a0) { }
    public void setSecurityContextPropagationEnabled(boolean a0) { }
    public void setStatefulServicesEnabled(boolean a0) { }
}
