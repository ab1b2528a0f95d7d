/*
 * Saves an identifier through the inbound assets manager and records in a flag whether a
 * UserException stopped the save.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveIdentifier2Command extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		IdentifierDO identifier = (IdentifierDO) args;
		// The manager is fetched from the session on each run.
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		// Reset before the save so the flag reflects only this run.
		_savedOk = true;
		try {
        	mgr.saveIdentifier(MASession.getSID(),identifier);
		} catch (UserException ex) {
			// The flag is set to false before the UserException is rethrown, so a caller reading
			// getSavedOk afterwards sees the failure.
			_savedOk = false;
			throw ex;
		}
	}
	
	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSavingIdentifier.txt");
	}
	
	public boolean getSavedOk() { return _savedOk;}
}
