/*
 * Confirms an UpdateTreatmentsDialog before it closes. When treatments are marked for deletion and
 * some nodes use them, a TreatmentRemovalDialog lists those nodes, and the update goes ahead only
 * if that dialog is accepted. cleanup then hides the dialog or resets its OK click, depending on
 * _accepted.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.TreatmentRemovalDialog;
import com.ralnoro.analytics.crm.app.treatment.UpdateTreatmentsDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.util.List;

public class ValidateUpdateTreatmentsCommand extends ThreadedCommand
{
	private boolean _accepted = false;


	protected void preExecute(Object args)
	{
		setDialogWaitingState(args, true);
	}

	protected void executeThreaded(Object args) throws Exception
	{
		UpdateTreatmentsDialog dialog = (UpdateTreatmentsDialog) args;
		CampaignInterface campaign = dialog.getCampaign();
		// Check whether removed treatments affect any nodes
		List toBeDeleted = dialog.getTreatmentsToBeDeleted();
		// With nothing to delete, or with no affected nodes, the update is accepted without asking
		// the user.
		if (!toBeDeleted.isEmpty())
		{
			List updateList = campaign.getNodesAffectedByTreatments(toBeDeleted);
			if (!AppUtil.isEmpty(updateList))
			{
				// The third argument tells the removal dialog whether the campaign's flow type
				// equals "ibFlow".
				TreatmentRemovalDialog removalDialog =
					new TreatmentRemovalDialog(
						getFrame(),
						updateList,
						campaign.getFlow().getFlowType().equals("ibFlow"));
				if (showDialog(removalDialog))
					_accepted = true;
			}
			else
				_accepted = true;
		}
		else
			_accepted = true;
	}

	protected void cleanup(Object args)
	{
		BaseDialog dialog = (BaseDialog) args;

		setDialogWaitingState(dialog, false);

		// If the update was accepted hide the dialog
		if (_accepted)
		{
			dialog.setVisible(false);
		}
		else
		{
			dialog.resetOKClicked();
		}

	}

}
