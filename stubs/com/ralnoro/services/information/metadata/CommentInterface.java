// Stand-in for the platform's com.ralnoro.services.information.metadata.CommentInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface CommentInterface
{
    default <T> T getAuthor() { return null; }
    default <T> T getText() { return null; }
    default <T> T getTimestamp(java.text.SimpleDateFormat a0) { return null; }
}
