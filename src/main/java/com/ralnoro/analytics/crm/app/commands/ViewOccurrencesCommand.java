/*
 * Opens the executed-occurrences dialog for the communication selected in a CampaignExecuteDialog.
 * When an occurrence was run, it refreshes that dialog's Gantt model. The parent dialog is put
 * into its waiting state in preExecute and released in cleanup, and the model built in
 * executeThreaded is applied in postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campdetails.CampaignExecuteDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.ViewExecutedOccurrencesDialog;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

public class ViewOccurrencesCommand extends ThreadedCommand
{
	private GanttPanelModel _model = null;

	protected void preExecute(Object args) throws Exception
	{
		setDialogWaitingState(args, true);
	}

	protected void executeThreaded(Object args) throws Exception
	{
		CampaignExecuteDialog executeDialog = (CampaignExecuteDialog) args;
		Object selObj = executeDialog.getSelectedObject();
		
		// Only a CommunicationDO selection is accepted; any other selection, including null,
		// raises IllegalStateException.
		if (selObj instanceof CommunicationDO)
		{
			CommunicationDO comm = (CommunicationDO) selObj;
			ViewExecutedOccurrencesDialog dialog = new ViewExecutedOccurrencesDialog(
				executeDialog,
				comm.getOccurences(),
				comm.getId(), executeDialog.getCampaign());
				
			dialog.setTitle(
				AppResources.getResource(
					"ViewExecutedOccurrencesDialog.title.fmt",
					new String[] { comm.getName()} ));
			
			// The model is rebuilt only when the dialog was accepted and reports an executed
			// occurrence. Otherwise _model stays null and postExecute does nothing.
			if (showDialog(dialog) && dialog.occurrenceWasExecuted())
			{
				_model = GanttHelper.createModel(executeDialog.getCampaign());
			}
		}
		else
		{
			throw new IllegalStateException("Invalid object selected");
		}
	}

	protected void postExecute(Object args) throws Exception
	{
		if (_model != null)
		{
			CampaignExecuteDialog dialog = (CampaignExecuteDialog) args;
			dialog.refreshDialog(_model);
		}
	}

	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}

}
