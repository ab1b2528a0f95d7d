// Stand-in for the platform's com.ralnoro.svcs.comments.client.CommentServiceInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.comments.client;

public interface CommentServiceInterface
{
    default <T> T addReply(long commentId, com.ralnoro.svcs.comments.client.Comment reply) { return null; }
    default <T> T create(com.ralnoro.svcs.comments.client.Comment comment) { return null; }
    default <T> T findWithSubject(long objectType, java.lang.String objectId, java.lang.String subject) { return null; }

    // ---- members used by the CRM core
    /** The comments on the object of that type and id. */
    default java.util.List<Comment> find(long objectType, String objectId) { throw new UnsupportedOperationException("find"); }
    default Comment getById(long id) { throw new UnsupportedOperationException("getById"); }
    default java.util.List getAttachmentsForComment(long id) { throw new UnsupportedOperationException("getAttachmentsForComment"); }
    default void addAttachment(long commentId, com.ralnoro.svcs.attachments.client.Attachment attachment) { throw new UnsupportedOperationException("addAttachment"); }
}
