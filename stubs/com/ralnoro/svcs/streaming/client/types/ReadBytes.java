// Stand-in for the platform's com.ralnoro.svcs.streaming.client.types.ReadBytes (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.streaming.client.types;

public class ReadBytes
{
    public ReadBytes() { }
    public <T> T setRequestedLength(int length) { return null; }
}
