/*
 * Saves an inbound global variable through the inbound assets manager and records in a flag
 * whether a UserException stopped the save.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveGlobalVariable2Command extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		IBGlobalVariableDO var = (IBGlobalVariableDO) args;
		// Reset before the save so the flag reflects only this run.
		_savedOk = true;
		try {
    		MASession.getInboundAssetsManager().saveGlobalVariable(MASession.getSID(), var);
		} catch (UserException ex) {
			_savedOk = false;
			// The flag was set to false first, so the caller sees both the exception and a false
			// getSavedOk.
			throw ex;
		}
	}
	
	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSavingGlobalVariable.txt");
	}
	
	public boolean getSavedOk() { 
		return _savedOk; 
	}
}
