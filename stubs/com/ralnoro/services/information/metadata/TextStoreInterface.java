// Stand-in for the platform's com.ralnoro.services.information.metadata.TextStoreInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface TextStoreInterface
{
}
