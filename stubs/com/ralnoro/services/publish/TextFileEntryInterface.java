// Stand-in for the platform's com.ralnoro.services.publish.TextFileEntryInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.publish;

public interface TextFileEntryInterface
{
    default <T> T getReader() { return null; }
}
