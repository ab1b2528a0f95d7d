/*
 * Static helpers that find entities of a given class inside method arguments or return values, and
 * copy object details into an Audit. populateAuditData stores only new values, while
 * populateAuditUpdatedData records old and new pairs; both create the audit's entry list when it
 * is null and skip null values.
 */
package com.ralnoro.analytics.mfg.pam.common.audit;

import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAMAuditingUtil {

	/**
	 * Unlike the populate methods, this expects the audit's entry list to exist already.
	 */
	public static void addServerContextToAudit(Audit audit, String serverContext) {
		audit.getAuditEntries().add(new AuditEntry(PAMAuditEntryKey.SAS_SERVER_CONTEXT.getKey(), serverContext));
	}

	/**
	 * Returns the first non-null element whose class is exactly entityClass; a null array or no
	 * match gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <E> E getEntityFromObjectArray(Object[] arr, Class<E> entityClass) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] != null && arr[i].getClass().equals(entityClass)) {
					return (E) arr[i];
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first Collection element whose non-null members are all exactly entityClass; an
	 * empty or all-null collection also matches, so callers must check the size, and
	 * non-collection elements are skipped.
	 */
	@SuppressWarnings("unchecked")
	public static <E> Collection<E> getEntityCollectionFromObjectArray(Object[] arr, Class<E> entityClass) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				// found is reset to true for each element and is cleared only by a member of
				// another class.
				boolean found = true;
				if (arr[i] instanceof Collection) {
					Collection collection = (Collection) arr[i];
					for (Object object : collection) {
						if (object != null) {
							if (!object.getClass().equals(entityClass)) {
								found = false;
								break;
							}
						}
					}
					if (found) {
						return (Collection<E>) arr[i];
					}
				}
			}
		}
		return null;
	}

	public static Audit populateAuditData(Audit audit, String objectId, PAMAuditableType objectType,
			String objectName, String objectMetadataId, Map<PAMAuditEntryKey, String> additionalInfo) {

		audit.setObjectId(objectId);

		// Name, type and metadata id are put into the caller's map, not a copy, so a caller's NAME
		// value is overwritten by any non-null objectName.
		if (additionalInfo == null) {
			additionalInfo = new HashMap<PAMAuditEntryKey, String>();
		}
		if (objectName != null) {
			additionalInfo.put(PAMAuditEntryKey.NAME, objectName);
		}
		if (objectType != null) {
			audit.setObjectType(objectType.getType());
			additionalInfo.put(PAMAuditEntryKey.AUDITABLE_TYPE, objectType.toString());
		}
		if (objectMetadataId != null) {
			additionalInfo.put(PAMAuditEntryKey.METADATA_ID, objectMetadataId);
		}

		List<AuditEntry> auditEntries = audit.getAuditEntries();

		if (auditEntries == null) {
			auditEntries = new ArrayList<AuditEntry>();
			audit.setAuditEntries(auditEntries);
		}

		// Ensure extended information is added as an array of audit data
		// entries.
		for (Map.Entry<PAMAuditEntryKey, String> mapEntry : additionalInfo.entrySet()) {
			// Null values are skipped, and entries follow the map's iteration order, so a HashMap
			// gives no fixed order.
			if (mapEntry.getValue() != null) {
				AuditEntry entry = new AuditEntry();
				entry.setPropertyName(mapEntry.getKey().getKey());
				entry.setNewValue(mapEntry.getValue());
				auditEntries.add(entry);
			}
		}

		return audit;
	}

	public static Audit populateAuditUpdatedData(Audit audit, String objectId, PAMAuditableType objectType,
			String objectName, String objectMetadataId,
			Map<PAMAuditEntryKey, List<String>> additionalInfo) {
		audit.setObjectId(objectId);

		List<AuditEntry> auditEntries = audit.getAuditEntries();

		if (auditEntries == null) {
			auditEntries = new ArrayList<AuditEntry>();
			audit.setAuditEntries(auditEntries);
		}
		
		if (additionalInfo == null) {
			additionalInfo = new HashMap<PAMAuditEntryKey, List<String>>();
		}

		// Unlike populateAuditData, these fixed entries are appended directly before the
		// extra-info entries, so a caller's NAME entry would be added as a second entry.
		if (objectName != null) {
			AuditEntry entry = new AuditEntry();
			// The property names here are getKey() values such as "Name". The loop below uses
			// getKey() values as well.
			entry.setPropertyName(PAMAuditEntryKey.NAME.getKey());
			entry.setNewValue(objectName);
			auditEntries.add(entry);
		}
		if (objectType != null) {
			audit.setObjectType(objectType.getType());

			AuditEntry entry = new AuditEntry();
			entry.setPropertyName(PAMAuditEntryKey.AUDITABLE_TYPE.getKey());
			entry.setNewValue(objectType.toString());
			auditEntries.add(entry);
		}
		if (objectMetadataId != null) {

			AuditEntry entry = new AuditEntry();
			entry.setPropertyName(PAMAuditEntryKey.METADATA_ID.getKey());
			entry.setNewValue(objectMetadataId);
			auditEntries.add(entry);
		}

		// Ensure extended information is added as an array of audit data
		// entries.
		for (Map.Entry<PAMAuditEntryKey, List<String>> mapEntry : additionalInfo.entrySet()) {
			// Each list must hold at least two values, index 0 being the old value and index 1 the
			// new one; ["draft", "final"] records a change from draft to final.
			if (mapEntry.getValue() != null) {
				AuditEntry entry = new AuditEntry();
				entry.setPropertyName(mapEntry.getKey().getKey());
				entry.setOldValue(mapEntry.getValue().get(0));
				entry.setNewValue(mapEntry.getValue().get(1));
				auditEntries.add(entry);
			}
		}

		return audit;
	}
}
