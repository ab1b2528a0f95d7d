/*
 * Stamps an export definition with the current user's name and saves it through the export manager
 * taken from the session at construction, recording success in a flag.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveExportCommand extends ProgressCommand {
	private ExportManagerInterface manager;
	private boolean _savedOk = true;
	
	public SaveExportCommand() {
		super();
		// Fetched once when the command is built, so later runs use the export manager the session
		// held at that time.
		manager = MASession.getExportManager();
	}

	@Override
	protected void executeProgress(Object args) throws Exception {
		ExportDefinitionDO definition = (ExportDefinitionDO)args;
			
		// set modification details
		definition.setWhoModified(MASession.getUserName());
			
		ConsoleLog.logInfo("Saving export definition with id " + definition.getId());
		_savedOk = true;
		try {
			manager.SaveExportDefinition(MASession.getSID(), definition);
		} catch (UserException ex) {
			// Only a UserException sets the flag to false before being rethrown; the caller still
			// receives the original exception.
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
