package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import java.io.Serializable;

/**
 * Holds one user's read, write, delete and share flags on an object. MetaObjectInfo keys these by
 * getUserId. Keep serialVersionUID fixed so that instances serialized earlier can still be read.
 */
public class MetaObjectAuth implements Serializable {
	private static final long serialVersionUID = 16448L;

	private String userId;
	private boolean isReadable;
	private boolean isWritable;
	private boolean isDeletable;
	private boolean isShared;

	/**
	 * @param userId
	 * @param isReadable  true if the user has read access to the object
	 * @param isWritable  true if the user has write access to the object
	 * @param isDeletable true if the user has delete access to the object
	 * @param isShared    true if the user has share access to the object
	 */
	protected MetaObjectAuth(String userId, boolean isReadable, boolean isWritable, boolean isDeletable, boolean isShared) {
		this.userId = userId;
		this.isReadable = isReadable;
		this.isWritable = isWritable;
		this.isDeletable = isDeletable;
		this.isShared = isShared;
	}

	protected String getUserId() {
		return userId;
	}

	protected void setIsReadable(boolean set) {
		this.isReadable = set;
	}

	protected boolean isReadable() {
		return isReadable;
	}

	protected void setIsWritable(boolean set) {
		this.isWritable = set;
	}

	protected boolean isWritable() {
		return isWritable;
	}

	protected void setIsDeletable(boolean set) {
		this.isDeletable = set;
	}

	protected boolean isDeletable() {
		return isDeletable;
	}

	protected void setIsShared(boolean set) {
		this.isShared = set;
	}

	protected boolean isShared() {
		return isShared;
	}
}
