/*
 * Saves a business context bundle and then releases it, validating the context name first when the
 * bundle is new. The argument is a two-element array of the bundle and a Boolean new flag, and the
 * outcome is exposed through getSaveOked.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;
import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
// A class for saving a business context
//------------------------------------------------------------------------------
public class SaveBusinessContextCommand extends ProgressCommand {

	//------------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------------
	public SaveBusinessContextCommand() {
		_savedOk = true;
	}

	//------------------------------------------------------------------------------
	// Other methods
	//------------------------------------------------------------------------------
	protected void executeProgress(
		Object argument) 
		throws Exception {
		
		Object[] objs = (Object[])argument;
		BusinessContextBundleDO bundleDO = (BusinessContextBundleDO) objs[0];
		// objs[1] must be a Boolean; a null there throws when booleanValue is called.
		boolean isNew = ((Boolean) objs[1]).booleanValue();
		
		//check for validity of business context name
		// if the name is valid then save, else display message
		// and return
		if (isNew) {
			String name = bundleDO.getBusinessContext().getName();
			// Only new contexts are checked, against the folder-name rules; an invalid name is
			// reported to the user and the method returns normally with _savedOk false, so callers
			// must check the flag rather than rely on an exception.
			if (!FolderDO.isValidFolderName(name))
			{
				MessageUtil.displayMessage(SMCResources.getString("BusinessContext.invalidName.txt"), JOptionPane.ERROR_MESSAGE);
				_savedOk = false;
				return;
			}
		}

		// Reset so a reused instance reports this attempt rather than an earlier invalid name.
		_savedOk = true;
		try {
			MASession.getBusinessContext().save(MASession.getSID(), bundleDO);
		}
		catch (UserException e) {
			// Only UserException clears the flag; other exceptions propagate with it still true.
			_savedOk = false;
			throw e;
		}

		// Release happens only after a successful save; when save throws it is skipped.
		MASession.getBusinessContext().release(MASession.getSID(), bundleDO.getBusinessContext());
	}

	/**
	* @return boolean - true if save ok,
	                                  false - otherwise
	*/
	public boolean getSaveOked() {
		return _savedOk;
	}
	
	public String getProgressMessage() {
		return SMCResources.getString("BusinessContext.saveProgress.txt");
	}
	
	//------------------------------------------------------------------------------
	// Data Members
	//------------------------------------------------------------------------------
	private boolean _savedOk;
}
