package com.ralnoro.ci.services.common.attachment;

public interface AttachmentInterface<T> {
	Object createAttachment(long arg0, String arg1, Object arg2);

	Object findAttachments(long arg0, String arg1);

	void removeAttachments(long arg0, String arg1);

	void removeAttachmentById(Long arg0);

	Object getAttachmentById(long arg0);

	Object copyAttachments(String arg0, long arg1, String arg2, long arg3, String arg4);

	void commit(String arg0);

	void rollback(String arg0);

}
