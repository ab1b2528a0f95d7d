// Stand-in for the platform's com.ralnoro.metadata.remote.TextStore (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class TextStore
{
    public TextStore() { }
    public <T> T setStoredText(java.lang.String a0) { return null; }
}
