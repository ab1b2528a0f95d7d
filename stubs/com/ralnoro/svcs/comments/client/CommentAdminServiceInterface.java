// Stand-in for the platform's comment service client (com.ralnoro.svcs.comments.client.CommentAdminServiceInterface):
// the administration of the comments kept on objects, here removing all comments of an object.
package com.ralnoro.svcs.comments.client;

public interface CommentAdminServiceInterface
{
    /** Removes the comments of the object of the type and ID. */
    void delete(long objectType, String objectId);
}
