/*
 * Validates the name entered in an open/save dialog before the dialog closes. executeThreaded
 * rejects an empty or invalid name and accepts at once when the dialog skips the overwrite prompt.
 * Otherwise it asks to overwrite an existing file of that name, or for a new name asks the
 * configuration service to check and reserve it in the current folder. cleanup clears the waiting
 * state and closes the dialog or resets its OK click.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

/**
 * Perform validation of an open/save dialog.
 */
public class ValidateSaveDialogCommand extends ThreadedCommand {

	private boolean _valid = true;

	@Override
	protected void preExecute(Object args) {
		setDialogWaitingState(args, true);
	}

	@Override
	protected void executeThreaded(Object args) throws Exception {
	    OpenSaveDialog dialog = (OpenSaveDialog)args;
	    try {
	        // check for empty name
		    String fileName = dialog.getFileName();
	        // Empty and invalid names set _valid false without showing a message of their own.
	        if (fileName.equals("")) {
	            _valid = false;
	        } 
	        // check for invalid characters in name
	        else if (!AppHelper.validateName(fileName, true)) {
	            _valid = false;
	        }
	        //Don't need to check file exists nor persisted name to validate
	        else if(dialog.skipOverwritePrompt()){
	            _valid = true;
	        }
	        // check for duplicate name
	        else {
	        	MAFile file = dialog.getExistingFile(fileName);
	        	if (file != null) {
	        		String msgKey = "OpenSaveDialog.propmtOverwriteMsg.fmt";
	        		if (Message.confirm(dialog, msgKey, new Object[] { fileName })) {
	        			// Confirming stores the existing file in the dialog as the overwrite
	        			// target; declining keeps the dialog open.
	        			dialog.setOverwriteFile(file);
	        		} else {
	        			_valid = false;
	        		}
	        	}
	        	else {
	        		MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
	        		// A false result rejects the name for the current folder and persistence type;
	        		// the user is told, the dialog is refreshed and it stays open.
	        		if (!maConfig.checkAndReserveName(getSID(), fileName, dialog.getCurrentFolder(), 
	        		                                 dialog.getPersistenceType())) {
	        			Message.showMessage(dialog, "OpenSaveDialog.dupNameMsg.fmt", new Object[] { fileName });
	        			dialog.refreshDialog();
	        			_valid = false;
	        		}
	        	}
	        }
	    } catch (Exception e) {
	        // Exceptions mark the result invalid before being rethrown, so cleanup keeps the
	        // dialog open.
	        _valid = false;
	        throw e;
	    }
	}

	@Override
	protected void cleanup(Object args) {
		BaseDialog dialog = (BaseDialog)args;
		setDialogWaitingState(dialog, false);
		if (_valid) {
			dialog.setVisible(false);
		} else {
			dialog.resetOKClicked();
		}
	}
}
