/*
 * Stand-in for the platform's com.ralnoro.iom.SASIOMDefs.OctetSeqHolder (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SASIOMDefs;

public class OctetSeqHolder
{
    public byte[] value;
}
