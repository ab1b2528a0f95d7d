// Stand-in for the platform's com.ralnoro.io.ReaderAdapter (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.io;

public class ReaderAdapter
{
    public ReaderAdapter() { }
    public ReaderAdapter(java.io.InputStreamReader a0) { }
    public ReaderAdapter(java.io.StringReader a0) { }
    public ReaderAdapter(java.io.Reader a0) { }
    public <T> T close() { return null; }
}
