/*
 * Saves a master seed template through the session's export manager and records in a flag whether
 * the save threw.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveMasterSeedTemplateCommand extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		// Reset at the start of each run so a reused command does not keep an earlier failure.
		_savedOk = true;
		MasterSeedTemplateDO template = (MasterSeedTemplateDO) args;
		try {
			MASession.getExportManager().saveMasterSeedTemplate(MASession.getSID(), template);
		} catch (Exception ex) {
			// Any exception type sets the flag to false, and the exception is rethrown unchanged.
			_savedOk = false;
			throw ex; // we already have a userException/App Exception, so throw it
		}
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Seeds.MasterTemplate.saving.txt");
	}

	public boolean getSavedOk() { return _savedOk; }
}
