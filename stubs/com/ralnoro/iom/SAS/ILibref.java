/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.ILibref (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class ILibref
{
    public void ListDataSets(com.ralnoro.iom.SASIOMDefs.StringSeqHolder a0) { }
}
