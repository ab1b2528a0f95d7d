// Stand-in for the platform's com.ralnoro.services.publish.BinaryFileEntry (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call; it holds the stream and name given.
package com.ralnoro.services.publish;

public class BinaryFileEntry implements BinaryFileEntryInterface
{
    private java.io.InputStream stream;
    private java.lang.String name;

    public BinaryFileEntry() { }
    public BinaryFileEntry(java.io.InputStream in, java.lang.String entryName) { stream = in; name = entryName; }
    public java.lang.String getName() { return name; }
    public java.lang.String getMIMEType() { return "application/octet-stream"; }
    public java.io.InputStream getInputStream() { return stream; }
}
