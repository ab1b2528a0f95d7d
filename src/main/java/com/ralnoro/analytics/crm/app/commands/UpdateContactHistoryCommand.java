/*
 * Edits the contact history of the communication selected in a list dialog. preExecute puts the
 * list dialog into a waiting state and captures the selection. executeThreaded makes sure the
 * campaign is saved, shows the contact history dialog, and applies the chosen occurrences, keeping
 * the refreshed communication list. cleanup pushes that list back to the list dialog, clears the
 * waiting state and disposes the history dialog.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListCommunicationsDialog;
import com.ralnoro.analytics.crm.app.schedule.ContactHistoryDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Command to update the contact history for a communication.
 */
public class UpdateContactHistoryCommand extends ThreadedCommand {

	private ContactHistoryDialog _dialog;

	private CommunicationDO _selectedComm;

	/**
	 * Stays null unless an update was applied; cleanup uses null to leave the list dialog's
	 * contents as they are.
	 */
	private List _updatedComms = null;

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) throws Exception {
		ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
		listDialog.setWaitingState(true);
		_selectedComm = listDialog.getSelectedComm();
		// Reset so a reused instance does not push the previous run's list.
		_updatedComms = null;
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;

		CampaignInterface campaign = listDialog.getCampaign();
		// Contact history is only edited on a saved campaign, so the user is offered a save first.
		if (!isCampaignSaved(campaign)) {
			int result = Message.showConfirm(listDialog, "ContactHistoryDialog.unsavedChangesPrompt.txt");
			if (result == JOptionPane.YES_OPTION) {
				SaveCommand cmd = new SaveCommand();
				cmd.execute(campaign);
			}
		}
		// Checked again because the user may decline the prompt or the save may not complete. In
		// that case nothing is edited, and cleanup only clears the waiting state.
		if (isCampaignSaved(campaign)) {
			CommunicationDefinitionDO commDef = _selectedComm.getCommunicationDefinition();
			if (commDef == null) {
				throw new IllegalStateException("Definition not set on communication.");
			}

			// the status codes come from the communication definition
			final List statusList = commDef.getStatusList();

			// The dialog is built and shown inside a Runnable passed to
			// SwingUtilities.invokeAndWait. That method runs it on the event dispatch thread and
			// blocks this thread until run returns.
			Runnable r = new Runnable() {
				public void run() {
					_dialog = new ContactHistoryDialog(getFrame(), _selectedComm.getOccurences(), _selectedComm
							.getMostRecentlyExecutedOccurrence(), statusList);
					_dialog.setTitle(AppResources.getResource("ContactHistoryDialog.title.txt"));
					_dialog.pack();
					_dialog.setLocationRelativeTo(getFrame());
					_dialog.setVisible(true);
				} // end run()
			};

			SwingUtilities.invokeAndWait(r);

			// okClicked is read only after invokeAndWait has returned.
			if (_dialog.okClicked()) {
				campaign.updateContactHistory(_selectedComm.getId(), _dialog.getSelectedOccurences(), _dialog
						.isUpdateStatusOnly());
				// The full list is fetched again after the update so the list dialog shows the
				// server's current state.
				_updatedComms = campaign.getAllCommunications();
			} // end if (_dialog.okClicked())
		} // end if (isCampaignSaved(campaign))
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args) {
		ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
		if (_updatedComms != null) {
			listDialog.setCommsList(_updatedComms);
		}
		listDialog.setWaitingState(false);
		// _dialog is null when the history dialog was never created, for example when the campaign
		// stayed unsaved.
		if (_dialog != null) {
			_dialog.dispose();
		}
	}

	/**
	 * Convenience method to check if the given campaign has been saved.
	 */
	private boolean isCampaignSaved(CampaignInterface camp) throws Exception {
		return camp.getCampRefData().isSaved();
	}
}
