// Stand-in for the platform's com.ralnoro.svcs.comments.client.CommentServiceInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.comments.client;

public interface CommentServiceInterface
{
    default <T> T addReply(long a0, com.ralnoro.svcs.comments.client.Comment a1) { return null; }
    default <T> T create(com.ralnoro.svcs.comments.client.Comment a0) { return null; }
    default <T> T findWithSubject(long a0, java.lang.String a1, java.lang.String a2) { return null; }
}
