package com.ralnoro.ci.services.common.attachment;

import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The attachment operations of a user's session that wait for their transaction to be committed or
 * rolled back, in the order they came, each with its control record.
 */
public class OperationsQueue implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sharedKey;
	private final String userDisplayName;
	private final List<AttachmentOperation> operations = new ArrayList<AttachmentOperation>();

	public OperationsQueue(String sharedKey, String userDisplayName) {
		this.sharedKey = sharedKey;
		this.userDisplayName = userDisplayName;
	}

	public String getSharedKey() {
		return sharedKey;
	}

	public String getUserDisplayName() {
		return userDisplayName;
	}

	/** The operations, oldest first; an operation removed through the iterator leaves the queue. */
	public ListIterator<AttachmentOperation> iterator() {
		return operations.listIterator();
	}

	/** Queues the creation of the attachment, with its control record. */
	public void addCreate(Attachment attachment, Long controlId) {
		operations.add(new AttachmentOperation(attachment.getObjectId(), attachment.getId(), false, controlId));
	}

	/** Queues the deletion of the attachment, with its control record. */
	public void addDelete(Attachment attachment, Long controlId) {
		operations.add(new AttachmentOperation(attachment.getObjectId(), attachment.getId(), true, controlId));
	}

	/** The queued operation of the attachment, or null when none is queued. */
	public AttachmentOperation findOperation(Attachment attachment) {
		for (AttachmentOperation op : operations) {
			if (null != op.attachmentId && op.attachmentId.longValue() == attachment.getId()) {
				return op;
			}
		}
		return null;
	}

	/**
	 * Drops the control record of the attachment's operation from the queue, and answers it (none when
	 * no operation of that attachment is queued).
	 */
	public Long removeControlRecord(Long attachmentId) {
		for (AttachmentOperation op : operations) {
			if (null != op.attachmentId && op.attachmentId.equals(attachmentId) && null != op.controlId) {
				Long control = op.controlId;
				op.controlId = null;
				return control;
			}
		}
		return null;
	}
}
