/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IDataService (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class IDataService
{
    public <T> T UseLibref(java.lang.String a0) { return null; }
}
