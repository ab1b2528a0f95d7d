/*
 * Checks the scores referenced by the campaign in an OptimizeCampaignDialog against the dialog's
 * updated optimize summary. executeThreaded gets the problem report from the campaign, passes it
 * to showProblemReport and records whether it had problems. cleanup ends the waiting state and
 * either hides the dialog when valid or resets its OK click.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.optimize.OptimizeCampaignDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Command to validate campaign referenced scores.
 */
public class ValidateCampaignReferencedScoresCommand extends ThreadedCommand {
    
    private boolean _valid = true;

    @Override
    protected void preExecute(Object args) {
        setDialogWaitingState(args, true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        OptimizeCampaignDialog dialog = (OptimizeCampaignDialog)args;
        // Cleared before the check, so an exception thrown by the validation leaves the dialog
        // open instead of closing it.
        _valid = false;
        ProblemReport pr = dialog.getCampaign().validateReferencedScores(dialog.getUpdatedOptimizeSummary());
        AppHelper.showProblemReport(pr, AppResources.getResource("OptimizeCampaignDialog.invalidScores.txt"), null);
        // Valid only when the report has no problems.
        _valid = !AppHelper.hasProblems(pr);
    }

    @Override
    protected void cleanup(Object args) {
        BaseDialog dialog = (BaseDialog) args;
        setDialogWaitingState(dialog, false);
        if (_valid) {
            dialog.setVisible(false);
        } else {
            dialog.resetOKClicked();
        }
    }
}
