// Stand-in for the platform's com.ralnoro.io.BytesInputStream (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.io;

public class BytesInputStream
{
    public BytesInputStream() { }
    public BytesInputStream(byte[] a0) { }
}
