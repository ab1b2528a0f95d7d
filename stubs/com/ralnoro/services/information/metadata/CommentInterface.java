// Stand-in for the platform's com.ralnoro.services.information.metadata.CommentInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface CommentInterface
{
    default java.lang.String getAuthor() { return null; }
    default java.lang.String getText() { return null; }
    default java.lang.String getTimestamp(java.text.SimpleDateFormat format) { return null; }
}
