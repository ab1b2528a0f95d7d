/*
 * Saves a metadata generation definition through the metadata manager, rejecting any other
 * argument type, and records in a flag whether a UserException stopped the save.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveMetadataCommand extends ProgressCommand {
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		// The argument type is checked first, so a wrong object never reaches the manager.
		if (args instanceof MetadataGenerateDO) {
			_savedOk = true;
			try {
				MetadataGenerateDO definition = (MetadataGenerateDO) args;
				MetadataManagerInterface manager = MASession.getMetadataManager();
				manager.saveMetadataGenerateDefinition(MASession.getSID(), definition);	
			} catch (UserException ex) {
				// Only a UserException sets the flag to false before being rethrown.
				_savedOk = false;
				throw ex; // we already have a user exception, so throw it
			}
		} else {
			// Any other argument type is treated as a programming error and raises a
			// CodingException without changing the flag.
			throw new CodingException("Unknown definition object");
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
