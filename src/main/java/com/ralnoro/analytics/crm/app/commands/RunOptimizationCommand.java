/*
 * Runs optimization for the campaign group in the active group window, using the settings from the
 * optimize dialog. The dialog is put in a waiting state in preExecute and released in cleanup.
 * Before the run, the group must be saved and the user must confirm any pending modifications. A
 * priority run without a scenario also needs confirmation when no maximum constraint is set.
 * Declining any of these returns early. The resulting summary is stored so postExecute can refresh
 * the dialog.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.optimize.OptimizeCampGroupDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

public class RunOptimizationCommand extends ThreadedCommand
{
	/**
	 * Set only at the end of a completed run; while null, postExecute does not refresh the dialog.
	 */
	private OptimizeSummaryDO _updatedOptSum;
	
	@Override
	protected void preExecute(Object args) throws Exception
	{
		setDialogWaitingState(args, true);
	}
	
	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		OptimizeCampGroupDialog dialog = (OptimizeCampGroupDialog) args;

		CampaignGroupPanel groupPanel = AppHelper.getCurrentCampaignGroupPanel();
		if (groupPanel == null)
		{
			throw new IllegalStateException("Campaign group window not active.");
		}

		CampaignGroupInterface campGroup = groupPanel.getCampaignGroup();
		// The dialog's settings are applied to the group before the save checks, so they are in
		// place for a save started below and for the run.
		campGroup.updateOptimizeSummary(dialog.getUpdatedOptimizeSummary());

		// check for unsaved state
		if (!campGroup.isSaved())
		{
			if (Message.confirm("OptimizeCampGroupDialog.notSavedPrompt.txt"))
			{
				new SaveCommand().execute(campGroup);
			}
			
			// Checked again because the user may have declined to save or the save may not have
			// succeeded; in either case the run is abandoned.
			if (!campGroup.isSaved())
			{
				return;
			}
		}
		
		// check for unsaved changes
		if (campGroup.isModified() && !Message.confirm("OptimizeCampGroupDialog.unsavedChangesPrompt.txt"))
		{
			return;
		}

		// check for potential unlimited solution condition  
		OptimizeSummaryDO optSummaryDO = dialog.getUpdatedOptimizeSummary();
		if (optSummaryDO.getOptimizationMethod().equals("priority_optimization_without_scenario") &&
				!dialog.getCampaignGroup().hasMaxConstraint(optSummaryDO))
		{
			if (!Message.confirm("OptimizeCampGroupDialog.confirmNoConstraints.txt"))
			{
				return;
			}
		}
		
		ProblemReport pr = campGroup.runOptimization();
		// Problems from the run are reported under the optimize-failed heading before the new
		// summary is read.
		AppHelper.showProblemReport(pr, AppResources.getResource("OptimizeCampGroupDialog.optimizeFailed.txt"), null);
		
		_updatedOptSum = campGroup.getOptimizeSummary();
	}

	@Override
	protected void postExecute(Object args) throws Exception
	{
		if (_updatedOptSum != null)
		{
			OptimizeCampGroupDialog dialog = (OptimizeCampGroupDialog) args;
			dialog.refreshData(_updatedOptSum);
		}
	}
	
	@Override
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}
	
}
