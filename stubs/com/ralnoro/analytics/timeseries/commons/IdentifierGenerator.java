/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.commons.IdentifierGenerator (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.commons;

public class IdentifierGenerator
{
    public IdentifierGenerator() {}
    public IdentifierGenerator(boolean a0, char a1) {}
    public <T> T next(java.lang.String a0) { return null; }
}
