/*
 * Checks that the campaign group in an OptimizeCampGroupDialog is ready to optimize with the
 * dialog's updated summary. executeThreaded passes the group's problem report to
 * showProblemReport. For priority optimization without a scenario and with no maximum constraint,
 * it also asks the user to confirm. _valid ends true only when there are no problems and the user
 * did not decline. cleanup clears the waiting state and closes the dialog or resets its OK click.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.optimize.OptimizeCampGroupDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Command to validate that a campaign group is ready to optimize.
 */
public class ValidateOptimizeCommand extends ThreadedCommand {
    private boolean _valid = true;

    @Override
    protected void preExecute(Object args) {
        setDialogWaitingState(args, true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        OptimizeCampGroupDialog dialog = (OptimizeCampGroupDialog)args;
        // Set false first, so an exception thrown during validation keeps the dialog open.
        _valid = false;

        ProblemReport pr = dialog.getCampaignGroup().validateReadyToOptimize(dialog.getUpdatedOptimizeSummary());
        AppHelper.showProblemReport(pr, AppResources.getResource("OptimizeCampGroupDialog.notReadyToOptimize.txt"), null);
        _valid = !AppHelper.hasProblems(pr);
        
        // for priority optimization without a maximum constraint, ask the user to confirm.
        if (_valid) {
            OptimizeSummaryDO optSummaryDO = dialog.getUpdatedOptimizeSummary();
            // The && order means the confirmation is shown only for this method and only when the
            // group lacks a maximum constraint; declining marks the result invalid.
            if (optSummaryDO.getOptimizationMethod().equals("priority_optimization_without_scenario") &&
                !dialog.getCampaignGroup().hasMaxConstraint(optSummaryDO)       &&
                !Message.confirm("OptimizeCampGroupDialog.confirmNoConstraints.txt")) {
                _valid = false;
            }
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
