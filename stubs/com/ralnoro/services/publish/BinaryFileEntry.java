// Stand-in for the platform's com.ralnoro.services.publish.BinaryFileEntry (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.publish;

public class BinaryFileEntry
{
    public BinaryFileEntry() { }
    public BinaryFileEntry(java.io.InputStream a0, java.lang.String a1) { }
}
