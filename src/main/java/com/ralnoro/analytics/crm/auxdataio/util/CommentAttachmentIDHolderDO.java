package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.client.LockableDO;

// holds an attachment id plus associate to a Comment
public class CommentAttachmentIDHolderDO extends LockableDO {
	
	// WORK
	private static final long serialVersionUID = 1L;
	public static final long CI_OBJECT_TYPE = 6;
	
	////////////////////
	// CTORS
	////////////////////
	
	public CommentAttachmentIDHolderDO() {
	}
	
	/**
	 * Sets the id through the inherited setter; no other field is set here.
	 */
	public CommentAttachmentIDHolderDO(String id) {
		setId(id);
	}
	

}
