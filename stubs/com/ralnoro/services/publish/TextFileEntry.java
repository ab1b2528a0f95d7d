// Stand-in for the platform's com.ralnoro.services.publish.TextFileEntry (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call; it holds the stream, name and encoding given.
package com.ralnoro.services.publish;

public class TextFileEntry implements EntryInterface, TextFileEntryInterface
{
    private java.io.InputStream stream;
    private java.lang.String name;
    private java.lang.String encoding;

    public TextFileEntry() { }
    public TextFileEntry(java.io.InputStream in, java.lang.String entryName) { stream = in; name = entryName; }
    public java.lang.String getName() { return name; }
    public void setEncoding(java.lang.String charset) { encoding = charset; }
}
