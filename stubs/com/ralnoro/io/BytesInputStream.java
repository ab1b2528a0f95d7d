// Stand-in for the platform's com.ralnoro.io.BytesInputStream (outside code that cannot be had here): a plain replacement (a stream over the given bytes)
// with only the members that the model-management parts call.
package com.ralnoro.io;

public class BytesInputStream extends java.io.ByteArrayInputStream
{
    public BytesInputStream() { super(new byte[0]); }
    public BytesInputStream(byte[] buf) { super(buf); }
}
