// Stand-in for the platform's com.ralnoro.services.publish.TextFileEntry (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.publish;

public class TextFileEntry
{
    public TextFileEntry() { }
    public TextFileEntry(java.io.InputStream a0, java.lang.String a1) { }
    public <T> T setEncoding(java.lang.String a0) { return null; }
}
