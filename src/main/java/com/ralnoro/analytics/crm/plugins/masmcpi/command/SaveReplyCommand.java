/*
 * Saves a reply definition through the configuration manager after the session utility
 * reconstructs its channel response list, and records in a flag whether a UserException stopped
 * the save.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

public class SaveReplyCommand extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
        MAConfigInterface manager = MASession.getConfigManager();
		// Reset before the save so the flag reflects only this run.
		_savedOk = true;
		try {
			ReplyDefinitionDO def = (ReplyDefinitionDO)args;
			// The reconstruction runs on the definition before the save, so whatever it changes is
			// what gets written.
			SMCUtil.reconstructChannelResponseList(manager, def);
			manager.saveReplyDefinition(MASession.getSID(), def);
		} catch (UserException ex) {
			// The flag is set to false and the UserException is rethrown; the reconstruction step
			// is inside the same try, so a UserException from it is handled the same way.
			_savedOk = false;
			throw ex; // we already have a userException, so throw it
		}
	}
	
	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSaving.txt");
	}
	
	public boolean getSavedOk() { 
		return _savedOk; 
	}
}
