// Stand-in for the platform's com.ralnoro.io.ReaderAdapter (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.io;

public class ReaderAdapter extends java.io.Reader implements java.io.Serializable
{
    private final transient java.io.Reader in;
    /** A reader that the platform's remote calls can carry; it reads from the reader given. */
    public ReaderAdapter(java.io.Reader in) { this.in = in; }
    public int read(char[] b, int off, int len) throws java.io.IOException { return in.read(b, off, len); }
    public void close() throws java.io.IOException { in.close(); }
}
