/*
 * Saves the reporting version history edited in a dialog. When a new version was created, it asks
 * for confirmation, copies the history into the current campaign's reference data and runs
 * SaveCommand. cleanup closes the dialog unless the update was cancelled, in which case it resets
 * the dialog's OK flag.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.ReportingVersionDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

/**
 * Command to save the updated reporting version history of the current campaign.
 */
public class UpdateReportingVersionCommand extends ThreadedCommand {

	/**
	 * Starts true, so declining the confirmation leaves the update cancelled and the dialog open.
	 */
	private boolean _updateCancelled = true;

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#changeAppWorkingState()
	 */
	protected boolean changeAppWorkingState() {
		// Overrides the base value with false; this command toggles the dialog's own waiting state
		// in preExecute and cleanup.
		return false;
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) throws Exception {
		setDialogWaitingState(args, true);
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		ReportingVersionDialog dialog = (ReportingVersionDialog)args;
		if (dialog.newVersionCreated()) {
			if (Message.confirm("Campaign.saveOnVersionUpdate.txt")) {
				CampaignInterface campaign = AppHelper.getCurrentCampaign();
				CampaignDO campData = campaign.getCampRefData();
				// The history is copied into the reference data and sent back before saving, so
				// the save includes the new version.
				campData.setVersionHistory(dialog.getUpdatedVersionHistory());
				campaign.updateCampRefData(campData);
				SaveCommand cmd = new SaveCommand();
				cmd.execute(campaign);
				// The outcome follows the save: if the user cancels the save, the dialog stays
				// open.
				_updateCancelled = cmd.saveCancelled();
			}
		} else {
			// With no new version there is nothing to save, and the dialog simply closes.
			_updateCancelled = false;
		}
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args) {
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args) {
		BaseDialog dialog = (BaseDialog)args;
		setDialogWaitingState(dialog, false);
		// Example: a new version was confirmed and saved, so _updateCancelled is false and the
		// dialog hides. If the save was cancelled or the prompt declined, the OK click is reset
		// instead.
		if (!_updateCancelled) {
			dialog.setVisible(false);
		} else {
			dialog.resetOKClicked();
		}
	}
}
