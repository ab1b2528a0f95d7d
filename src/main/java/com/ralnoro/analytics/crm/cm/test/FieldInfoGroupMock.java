/*
 * Keeps field info groups in memory for tests, keyed by group ID, with a second map recording
 * which SID holds each group's edit lock. A group made by createFieldInfo can only be listed or
 * loaded after saveFieldInfoGroup stores it. Loading for edit takes the lock and
 * releaseFieldInfoGroup gives it back, and both reject a caller whose SID does not equal the
 * holder's.
 */
package com.ralnoro.analytics.crm.cm.test;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.prompts.PromptValuesInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FieldInfoGroupMock implements FieldInfoGroupInterface {

	/**
	 * Group ID to FieldInfoGroupDO; a later save with the same ID replaces the earlier entry.
	 */
	Map groups = new HashMap();
	/**
	 * Group ID to the SID that loaded it for editing; an entry exists only while that lock is
	 * held.
	 */
	Map locked = new HashMap();

	public FieldInfoGroupDO createFieldInfo(SID sid) {
		// The group gets a fresh UUID as its ID but is not put into groups here.
		FieldInfoGroupDO result = new FieldInfoGroupDO(new UUID().getUUID());
		result.setWhoModified(sid.toString());
		result.setDateModified(new Date());
		return result;
	}

	public void deleteFieldInfoGroup(SID sid, String id) {
		// Any lock entry for this ID stays in locked after the group is removed.
		groups.remove(id);
	}

	public List getAllFieldInfoGroupConcise(SID sid) {
		List conciseList = new ArrayList();
		Iterator it = groups.values().iterator();
		while(it.hasNext()) {
			FieldInfoGroupDO fg = (FieldInfoGroupDO)it.next();
			// Each entry gets the current time and fixed type and owner text, not values kept on
			// the group.
			FieldInfoGroupConciseInfoDO concise = new FieldInfoGroupConciseInfoDO(
				fg.getId(),fg.getName(), "Custom Detail Group", fg.getDescription(), 
				new Date(), "mock", fg.getAvailable());
			conciseList.add(concise);
		}
		return conciseList;
	}

	/**
	 * Loads a group; unless read-only, the group is locked for the caller.
	 */
	public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean readOnly) throws UserException {
		FieldInfoGroupDO fig = (FieldInfoGroupDO)groups.get(id);
		if(!readOnly) {
			// The same SID may load for edit again, and a missing ID takes no lock and returns
			// null.
			if (locked.containsKey(id) && !locked.get(id).equals(sid))
				throw new UserException(ErrorCode.LOCKED_BY, new Serializable[] {"mock", "mock"});
			else if(fig!=null) locked.put(id, sid);
		}
		return (FieldInfoGroupDO)groups.get(id);
	}

	public void releaseFieldInfoGroup(SID sid, String id) throws UserException {
		FieldInfoGroupDO fig = (FieldInfoGroupDO)groups.get(id);
		// Releasing an unlocked or unknown ID does nothing.
		if (locked.containsKey(id) && !locked.get(id).equals(sid))
			throw new UserException(ErrorCode.LOCKED_BY, new Serializable[] {"mock", "mock"});
		else if(fig!=null) locked.remove(id);
	}

	public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO fieldInfoGroup) {
		// An invalid group is refused before it is stamped or stored.
		if(!fieldInfoGroup.isValid()) throw new IllegalArgumentException(
			"Custom detail group with id " + fieldInfoGroup.getId() + " cannot " +
			"be saved because it is not valid.");
		fieldInfoGroup.setWhoModified(sid.toString());
		fieldInfoGroup.setDateModified(new Date());
		groups.put(fieldInfoGroup.getId(), fieldInfoGroup);
	}
	public List getAllFieldInfoGroupConcise(SID sid, boolean useOldFolder) {
		return getAllFieldInfoGroupConcise(sid);
	}

	/**
	 * The mock keeps no folders: the group is saved as saveFieldInfoGroup saves it.
	 */
	public FieldInfoGroupDO saveFieldInfoGroupAs(SID sid, FieldInfoGroupDO fieldInfoGroup, String folder, boolean newlyCreatedDefn) {
		saveFieldInfoGroup(sid, fieldInfoGroup);
		return fieldInfoGroup;
	}

	/**
	 * The mock holds no prompts.
	 */
	public PromptValuesInterface getPromptValuesInterfaceAppendGroups(SID sid, Locale locale, String promptLoaderId, List<String> groupIds, String context) {
		return null;
	}
}
