// Stand-in for the platform's com.ralnoro.io.InputStreamAdapter (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.io;

public class InputStreamAdapter extends java.io.InputStream implements java.io.Serializable
{
    private final transient java.io.InputStream in;
    /** A stream that the platform's remote calls can carry; it reads from the stream given. */
    public InputStreamAdapter(java.io.InputStream in) { this.in = in; }
    public int read() throws java.io.IOException { return in.read(); }
    public int read(byte[] b, int off, int len) throws java.io.IOException { return in.read(b, off, len); }
    public void close() throws java.io.IOException { in.close(); }
}
