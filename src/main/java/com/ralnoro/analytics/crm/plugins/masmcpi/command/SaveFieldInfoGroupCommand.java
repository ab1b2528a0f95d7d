/*
 * Saves a field info group through the session's field info group manager and records in a flag
 * whether a UserException stopped the save.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveFieldInfoGroupCommand extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		// Reset at the start of each run so a reused command does not report an earlier failure.
		_savedOk = true;
		FieldInfoGroupDO def = (FieldInfoGroupDO) args;
		try {
			MASession.getFieldInfoGroupManager().saveFieldInfoGroup(MASession.getSID(), def);
		} catch (UserException ex) {
			// The flag is set to false and the UserException is rethrown so the caller can show
			// its message.
			_savedOk = false;
			throw ex; // we already have a userException, so throw it
		}
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("FieldInfoGroupDialog.ProgressSaving.txt");
	}

	public boolean getSavedOk() { return _savedOk; }
}
