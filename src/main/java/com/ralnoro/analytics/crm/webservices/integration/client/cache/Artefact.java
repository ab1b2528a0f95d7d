/*
 * Wraps one cached object with its identity, folder, owner credentials and lookup key, plus a
 * usage count and creation and last-access times in epoch milliseconds. The constructor counts its
 * caller as the first user, so a new instance starts at a count of 1. Callers raise and lower the
 * count as they take and release the object, and the in-use checks read it.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.cache;

import java.io.Serializable;
import java.util.Date;

public class Artefact {

	Serializable _artefact = null;
	String _id = null;
	String _name = null;
	String _folderPath = null;
	String _type = null;
	boolean _readOnly = true;
	int _usageCount = 0;
	String _owner = null;
	String _ownerId = null;
	String _ownerIdPassword = null;
	long _timeCreated;
	long _timeLastAccessed;
	String _key = null;

	public Artefact(Serializable artefact, String id, String name, String folderPath, String type, boolean readOnly, String owner, String ownerId, String ownerIdPassword, String key) {
		_artefact = artefact;
		_id = id;
		_name = name;
		_folderPath = folderPath;
		_type = type;
		_readOnly = readOnly;
		_owner = owner;
		_ownerId = ownerId;
		_ownerIdPassword = ownerIdPassword;
		
		Date date = new Date();
		_timeCreated = date.getTime();
		// Idle time is measured from construction until the first touch.
		_timeLastAccessed = _timeCreated;
		
		_key = key;
		
		// increment usage count
		this.incrementUsageCount();
	}

	public void incrementUsageCount() {
		_usageCount += 1;
	}

	/**
	 * No lower bound is kept, so more decrements than increments make the count negative.
	 */
	public void decrementUsageCount() {
		_usageCount -= 1;
	}

	public int getUsageCount() {
		return _usageCount;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Artefact))
			return false;
		if (null == obj)
			return false;
		
		boolean ret = true;
		Artefact artefact = (Artefact)obj;
		String type = artefact.getType();
		String id = artefact.getId();
		// Two null types match, a null on one side only fails, and otherwise String.equals
		// decides; the id check below works the same way, so only type and id decide equality.
		if ((type == null && _type != null) || (type != null && _type == null)) {
			ret = false;
		}
		if (type != null && !type.equals(_type)) {
			ret = false;
		}
		if ((id == null && _id != null) || (id != null && _id == null)) {
			ret = false;
		}
		if (id != null && !id.equals(_id)) {
			ret = false;
		}
		return ret;
		
	}

	public Serializable getArtefact() {
		return _artefact;
	}
	public String getType() {
		return _type;
	}
	public String getId() {
		return _id;
	}
	public String getName() {
		return _name;
	}
	public String getFolderPath() {
		return _folderPath;
	}
	public String getOwner() {
		return _owner;
	}
	public String getOwnerId() {
		return _ownerId;
	}
	public String getOwnerIdPassword() {
		return _ownerIdPassword;
	}
	public String getKey() {
		return _key;
	}
	public boolean getReadOnly() {
		return _readOnly;
	}

	/**
	 * True only when a second holder exists: a count of 2 gives true, while the creator's own
	 * count of 1 gives false.
	 */
	public boolean getInUseByOther() {
		return _usageCount > 1;
	}
	
	public boolean getInUse() {
		return _usageCount > 0;
	}
	
	public long getTimeCreated() {
		return _timeCreated;
	}
	
	public long getTimeLastAccessed() {
		return _timeLastAccessed;
	}
	/**
	 * Refreshes the last-access time to now.
	 */
	public void setTimeLastAccessed() {
		Date date = new Date();
		_timeLastAccessed = date.getTime();
	}
}
