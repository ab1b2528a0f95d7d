/*
 * Holds one object's id and a per-user table of access flags, keyed by user id in insertion order.
 * Each check returns false when the user has no entry. Each setter does nothing for an unknown
 * user.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetaObjectInfo implements Serializable {
	private static final long serialVersionUID = 16448L;

	private String id;
	/**
	 * Each user id maps to at most one entry, and the map keeps the order in which users were
	 * first added.
	 */
	private Map<String, MetaObjectAuth> userPrivs;

	protected MetaObjectInfo(String id) {
		this.userPrivs = new LinkedHashMap<String, MetaObjectAuth>();
		this.id = id;
	}

	protected void addUserAuth(MetaObjectAuth moa) {
		// Adding a second entry for a user id that is already present replaces the earlier entry.
		this.userPrivs.put(moa.getUserId(), moa);
	}

	protected boolean hasUserAuth(String userId) {
		return userPrivs.get(userId) != null;
	}

	protected String getId() {
		return id;
	}

	/**
	 * Unlike the other setters, this changes the flag only while the user's entry is currently
	 * readable, so an unreadable entry stays unreadable whatever value is passed.
	 */
	protected void setIsReadable(String userId, boolean set) {
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null && moa.isReadable()) {
			moa.setIsReadable(set);
		}
	}

	/**
	 * A missing entry and an entry whose read flag is off both give false.
	 */
	protected boolean isReadable(String userId) {
		boolean isReadable = false;
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null && moa.isReadable()) {
			isReadable = true;
		}
		return isReadable;
	}

	protected void setIsWritable(String userId, boolean set) {
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null) {
			moa.setIsWritable(set);
		}
	}

	protected boolean isWritable(String userId) {
		boolean isWritable = false;
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null && moa.isWritable()) {
			isWritable = true;
		}
		return isWritable;
	}

	protected void setIsDeletable(String userId, boolean set) {
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null) {
			moa.setIsDeletable(set);
		}
	}

	protected boolean isDeletable(String userId) {
		boolean isDeletable = false;
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null && moa.isDeletable()) {
			isDeletable = true;
		}
		return isDeletable;
	}

	protected void setIsShared(String userId, boolean set) {
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null) {
			moa.setIsShared(set);
		}
	}

	protected boolean isShared(String userId) {
		boolean isShared = false;
		MetaObjectAuth moa = userPrivs.get(userId);
		if (moa != null && moa.isShared()) {
			isShared = true;
		}
		return isShared;
	}
}
