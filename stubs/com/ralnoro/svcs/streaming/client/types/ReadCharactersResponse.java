// Stand-in for the platform's com.ralnoro.svcs.streaming.client.types.ReadCharactersResponse (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.streaming.client.types;

public class ReadCharactersResponse
{
    public ReadCharactersResponse() { }
    public java.lang.String getText() { return null; }
}
