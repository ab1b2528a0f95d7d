/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.propreg.LocalDirectoryPropertiesRegistry (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.propreg;

public class LocalDirectoryPropertiesRegistry extends com.ralnoro.analytics.timeseries.propreg.PropertiesRegistryInterface
{
    public LocalDirectoryPropertiesRegistry() {}
    public LocalDirectoryPropertiesRegistry(java.io.File a0, com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock a1) {}
}
