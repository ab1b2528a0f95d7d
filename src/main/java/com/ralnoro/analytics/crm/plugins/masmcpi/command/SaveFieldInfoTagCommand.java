/*
 * Saves a field info tag through the session's field info tag manager and records in a flag
 * whether the save threw.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveFieldInfoTagCommand extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		// Reset at the start of each run so a reused command does not keep an earlier failure.
		_savedOk = true;
		FieldInfoTagDO def = (FieldInfoTagDO) args;
		try {
			MASession.getFieldInfoTagManager().saveFieldInfoTag(MASession.getSID(), def);
		} catch (Exception ex) {
			// Any exception sets the flag to false and is passed on unchanged.
			_savedOk = false;
			throw ex; // flag the failure and pass the exception on
		}
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("TagDialog.ProgressSaving.txt");
	}

	public boolean getSavedOk() { return _savedOk; }
}
