/*
 * Saves an event through the inbound assets manager, passing along the previous physical name
 * given through setOldName, and records whether the save succeeded.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveEvent2Command extends ProgressCommand {
	/**
	 * Stays null unless setOldName is called before execution, and is passed to saveEvent as it
	 * is.
	 */
	private String _oldPhysicalName = null;
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		EventDataDO event = (EventDataDO) args;
		ConsoleLog.logDebug("Old physical name passed to save==" + _oldPhysicalName);
		// Reset so that a command reused after a failure starts from a success state.
		_savedOk = true;
		try {
			MASession.getInboundAssetsManager().saveEvent(MASession.getSID(), event, _oldPhysicalName);
		} catch (Exception ex) {
			// Any exception sets the flag to false and is rethrown unchanged, so callers get both
			// the error and the flag.
			_savedOk = false;
			throw ex; // flag the failure and pass the exception on
		}
	}
	
	public void setOldName(String oldPhysicalName) {
		_oldPhysicalName = oldPhysicalName;
	}
	
	public boolean getSavedOk() { 
		return _savedOk; 
	}
	
	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSavingEvent.txt");
	}
}
