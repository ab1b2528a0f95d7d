/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.propreg.PropertiesRegistryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.propreg;

public class PropertiesRegistryInterface
{
    public <T> T delete(java.lang.String a0) { return null; }
    public <T> T read(java.lang.String a0, boolean a1) { return null; }
    public <T> T readAll(boolean a0) { return null; }
    public <T> T rename(java.lang.String a0, java.lang.String a1) { return null; }
    public <T> T update(java.lang.String a0, java.util.Properties a1, java.util.Set a2, boolean a3) { return null; }
}
