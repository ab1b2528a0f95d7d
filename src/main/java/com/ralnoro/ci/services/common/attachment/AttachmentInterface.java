package com.ralnoro.ci.services.common.attachment;

import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The attachments of the suite's objects (an object is given by its type and id): made from a
 * stream, an object, bytes or a file, found, copied to another object and removed, within a
 * transaction that commit or rollback ends.
 */
public interface AttachmentInterface {

	Attachment createAttachment(long objType, String objectId, InputStream dataStream);

	Attachment createAttachment(long objType, String objectId, Serializable dataObject);

	Attachment createAttachment(long objType, String objectId, byte[] dataBytes);

	Attachment createAttachment(long objType, String objectId, String filePath);

	Attachment createAttachment(Attachment attachment);

	List<Attachment> findAttachments(long objectType, String objectId);

	void removeAttachments(long objectType, String objectId);

	void removeAttachmentById(Long attachmentId);

	void removeAttachment(Attachment attachment);

	Attachment getAttachmentById(long attachmentId);

	/** Copies the attachments of one object to another; the map gives each new attachment's id by the old one's. */
	Map<Long, Long> copyAttachments(String srcObjectId, long srcObjectType, String destObjectId, long destObjectType, String userId);

	void commit(String objectId);

	void rollback(String objectId);
}
