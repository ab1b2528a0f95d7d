/*
 * Checks a field info tag edited in a FieldInfoTagDialog before accepting it. The name must be
 * non-empty and must not match the name of any other stored tag, ignoring case. executeThreaded
 * shows a message for the first failing check and records the outcome in _valid. cleanup clears
 * the waiting state and closes the dialog or resets its OK click.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.FieldInfoTagDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;

import java.util.Iterator;
import java.util.List;

public class ValidateFieldInfoTagCommand extends ThreadedCommand {
	private boolean _valid = true;

	@Override
	protected void preExecute(Object args) {
		setDialogWaitingState(args, true);
	}

	@Override
	protected void executeThreaded(Object args) throws Exception {
		FieldInfoTagDialog dialog = (FieldInfoTagDialog)args;
		try {
		    FieldInfoTagDO tag = dialog.getUpdatedTag();
			// Only the exact empty string counts as missing.
			if (tag.getName().equals("")) {
				Message.showMessage("FieldInfoTagDialog.noNameMsg.txt");
				_valid = false;
			}
			// All tags are fetched only after the name has passed the empty check.
			if ( _valid ) {
			    FieldInfoTagInterface fit = (FieldInfoTagInterface)FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
				List allTags = fit.getAllFieldInfoTags(getSID());
				if (hasDuplicateName(tag, allTags)) {
				    Message.showMessage("FieldInfoTagDialog.dupNameMsg.txt");
				    _valid = false;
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
		FieldInfoTagDialog dialog = (FieldInfoTagDialog)args;
		setDialogWaitingState(dialog, false);
		if (_valid) {
			dialog.setVisible(false);
		} else {
			dialog.resetOKClicked();
		}
	}
	
	/**
	 * Returns true when a tag with a different id has the same name ignoring case; for example, a
	 * new name of Region clashes with a stored region, but not with the tag's own stored entry. A
	 * null list means no duplicates.
	 */
	private boolean hasDuplicateName(FieldInfoTagDO tag, List allTags) {
	    if ( allTags != null ) {
	        Iterator iter = allTags.iterator();
	        while( iter.hasNext()) {
	            FieldInfoTagDO t = (FieldInfoTagDO)iter.next();
	            if ( !tag.getId().equals(t.getId()) && tag.getName().equalsIgnoreCase(t.getName())) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
}
