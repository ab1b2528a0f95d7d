// Stand-in for the platform's attachment service client (com.ralnoro.svcs.attachments.client.AttachmentServiceInterface,
// outside code that cannot be had here): the service that keeps the files attached to the suite's objects.
package com.ralnoro.svcs.attachments.client;

import java.util.List;

public interface AttachmentServiceInterface
{
    /** Stores the attachment (and its content) and answers its new id. */
    long create(Attachment attachment);

    Attachment getById(long id);

    /** The attachment read again from the store, not from a cache. */
    Attachment getByIdForceRefresh(long id);

    void delete(long id);

    /** The attachments of the object of that type and id. */
    List<Attachment> find(long objectType, String objectId);
}
