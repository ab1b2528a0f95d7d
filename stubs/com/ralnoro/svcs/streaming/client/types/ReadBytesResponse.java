// Stand-in for the platform's com.ralnoro.svcs.streaming.client.types.ReadBytesResponse (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.streaming.client.types;

public class ReadBytesResponse
{
    public ReadBytesResponse() { }
    public <T> T getBinaryData() { return null; }
}
