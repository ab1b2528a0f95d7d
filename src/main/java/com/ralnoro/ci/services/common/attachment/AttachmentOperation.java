package com.ralnoro.ci.services.common.attachment;

import java.io.Serializable;

/**
 * One pending attachment operation of a transaction: the creation or the deletion of an attachment of
 * an object, with the control record that stands for it until the transaction ends.
 */
public class AttachmentOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	public String objectId;
	public Long attachmentId;
	public boolean delete;
	public Long controlId;

	public AttachmentOperation(String objectId, Long attachmentId, boolean delete, Long controlId) {
		this.objectId = objectId;
		this.attachmentId = attachmentId;
		this.delete = delete;
		this.controlId = controlId;
	}

	/** An operation that created its attachment (the others delete one). */
	public boolean isCreate() {
		return !delete;
	}

	@Override
	public String toString() {
		return (delete ? "delete" : "create") + " attachment " + attachmentId + " of " + objectId + " (control " + controlId + ")";
	}
}
