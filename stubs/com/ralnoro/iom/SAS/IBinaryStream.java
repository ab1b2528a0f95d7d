/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IBinaryStream (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class IBinaryStream
{
    public void Close() throws com.ralnoro.iom.SASIOMDefs.GenericError { }
    public void Write(byte[] data) throws com.ralnoro.iom.SASIOMDefs.GenericError { }
    public void Read(int length, com.ralnoro.iom.SASIOMDefs.OctetSeqHolder holder) throws com.ralnoro.iom.SASIOMDefs.GenericError { }
}
