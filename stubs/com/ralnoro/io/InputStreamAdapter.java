// Stand-in for the platform's com.ralnoro.io.InputStreamAdapter (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.io;

public class InputStreamAdapter
{
    public InputStreamAdapter() { }
    public InputStreamAdapter(java.io.FileInputStream a0) { }
    public InputStreamAdapter(java.lang.Object a0) { }
    public <T> T close() { return null; }
    public <T> T read(byte[] a0) { return null; }
}
