/*
 * Sends the optimize dialog's updated summary to the campaign group to refresh referenced
 * calculated items, and shows any problem report. preExecute puts the dialog into a waiting state.
 * cleanup clears that state and then closes the dialog on success, or resets its OK flag so it
 * stays open.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.optimize.OptimizeCampGroupDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Updates calculated items used in the groups definition
 */
public class UpdateGroupReferencedCalcItemsCommand extends ThreadedCommand {

	/**
	 * Starts true and is set by executeThreaded; cleanup uses it to decide between hiding the
	 * dialog and keeping it open.
	 */
	private boolean _valid = true;

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) {
		setDialogWaitingState(args, true);
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		OptimizeCampGroupDialog dialog = (OptimizeCampGroupDialog)args;
		// The ProblemReport returned by the update is shown to the user and also decides validity.
		ProblemReport pr = dialog.getCampaignGroup().updateReferencedCalcItems(dialog.getUpdatedOptimizeSummary());
		AppHelper.showProblemReport(pr, AppResources.getResource("OptimizeCampGroupDialog.failedRefreshCalcItems.txt"), null); // do
																																// nothing
																																// with
																																// result
		_valid = !AppHelper.hasProblems(pr);
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args) {
		BaseDialog dialog = (BaseDialog)args;
		setDialogWaitingState(dialog, false);
		// On problems the OK click is reset rather than the dialog hidden, so the user can correct
		// the input and confirm again.
		if (_valid) {
			dialog.setVisible(false);
		} else {
			dialog.resetOKClicked();
		}
	}
}
