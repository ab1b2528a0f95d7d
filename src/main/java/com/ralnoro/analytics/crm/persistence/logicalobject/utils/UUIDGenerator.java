package com.ralnoro.analytics.crm.persistence.logicalobject.utils;

import com.ralnoro.analytics.crm.client.UUID;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Tool to map one collection of UUID to another and get new UUID as necessary.
 *
 */
public class UUIDGenerator extends HashMap<String,String> {

	private UUID _quickUUID = new UUID();
	private short _idCounter = 0;

	private final static short NEW_UUID_AT = 100;

	/**
	 * Get the object ID mapped from the source ID. If the source ID has not yet been encountered, return null.
	 * @param sourceID
	 */
	public String getMappedUUID(String sourceID) {
		return get(sourceID);
	}

	/**
	 * Get the source ID mapped from the mapped ID. If there is no mapping, return null.
	 * @param targetID
	 */
	public String getSourceFromMappedUUID(String targetID) {
		String rv = null;
		if (containsValue(targetID)) {
			for (Map.Entry<String, String> entry : entrySet()) {
				// Without a break, when several sources map to the same target, the last one in
				// HashMap iteration order wins, and that order is unspecified.
				if (entry.getValue().equals(targetID)) rv = entry.getKey();
			}
		}

		return rv;
	}

	/**
	 * Map a source ID to the target ID. If one already exists, override.
	 * @param sourceID
	 * @param targetID
	 */
	public void setMappedUUID(String sourceID, String targetID ) {
		put(sourceID, targetID);
	}

	/**
	 * Get a new UUID, saving as mapped to the source ID.
	 * @param sourceID
	 */
	public String getNewUUID(String sourceID ) {
		// An existing mapping is returned unchanged. A null source is neither looked up nor
		// stored, so every such call takes the new-ID path.
		String id = (null != sourceID)? get(sourceID) : null;
		if (null == id) {
			_idCounter++;
			// once more than NEW_UUID_AT calls have been made, re-get a new UUID.
			if (_idCounter > NEW_UUID_AT) {
				_quickUUID = new UUID();
			}
			id = _quickUUID.getUUID();
			if (null != sourceID) {
				put(sourceID, id);
			}
		}
		return id;
	}

}
