/*
 * Implements the attachment interface by forwarding each call, with its arguments unchanged, to an
 * attachment service taken from the web application context, and returns whatever that service
 * returns; it adds no checks, caching or error handling of its own.
 */
package com.ralnoro.analytics.crm.attachment;

import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.attachment.AttachmentInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Delegates all attachment calls to the attachment service obtained from
 * the web application context.
 */
public class AttachmentDelegate implements AttachmentInterface {

	/**
	 * Looked up once, when the delegate is constructed, so every later call on this instance uses
	 * the service the context held at that moment.
	 */
	private AttachmentInterface attSvc = 
			WebAppContext.getAttachmentService();
	
	/**
	 * The four createAttachment overloads differ only in how the content arrives: a stream, a
	 * serializable object, a byte array or a file path; each is passed on with the object type and
	 * id.
	 */
	@Override
	public Attachment createAttachment(long objType, String objectId,
			InputStream dataStream) {
		return attSvc.createAttachment(objType, objectId, dataStream);
	}

	@Override
	public Attachment createAttachment(long objType, String objectId,
			Serializable dataObject) {
		return attSvc.createAttachment(objType, objectId, dataObject);
	}

	@Override
	public Attachment createAttachment(long objType, String objectId,
			byte[] dataBytes) {
		return attSvc.createAttachment(objType, objectId, dataBytes);
	}

	@Override
	public Attachment createAttachment(long objType, String objectId,
			String filePath) {
		return attSvc.createAttachment(objType, objectId, filePath);
	}

	@Override
	public Attachment createAttachment(Attachment attachment) {
		return attSvc.createAttachment(attachment);
	}

	@Override
	public List<Attachment> findAttachments(long objectType, String objectID) {
		return attSvc.findAttachments(objectType, objectID);
	}

	@Override
	public void removeAttachments(long objectType, String objectID) {
		attSvc.removeAttachments(objectType, objectID);
	}

	@Override
	public void removeAttachmentById(Long attachmentId) {
		attSvc.removeAttachmentById(attachmentId);
	}

	@Override
	public void removeAttachment(Attachment attachment) {
		attSvc.removeAttachment(attachment);
	}

	@Override
	public Attachment getAttachmentById(long attachmentId) {
		return attSvc.getAttachmentById(attachmentId);
	}

	/**
	 * Source and destination lookup ids and object types, plus the user id, go through in the same
	 * order, and the service's map is returned as is.
	 */
	@Override
	public Map<Long, Long> copyAttachments(String srcAttachmentLookupId,
			long srcObjectType, String destAttachmentLookupId,
			long destObjectType, String userId) {
		return attSvc.copyAttachments(srcAttachmentLookupId, srcObjectType,
				destAttachmentLookupId, destObjectType, userId);
	}

	/**
	 * Commit and rollback just hand the same id to the service, which decides what either one
	 * does.
	 */
	@Override
	public void commit(String id) {
		attSvc.commit(id);
	}

	@Override
	public void rollback(String id) {
		attSvc.rollback(id);
	}
}
