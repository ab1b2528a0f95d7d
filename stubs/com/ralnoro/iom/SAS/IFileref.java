/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IFileref (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class IFileref
{
    public <T> T OpenBinaryStream(java.lang.Object openMode) { return null; }

    public String FilerefName() { return null; }
    public ITextStream OpenTextStream(StreamOpenMode mode, int lineSize) { return null; }
    public int Filesize() { return 0; }
    public void DeleteFile() { }
}
