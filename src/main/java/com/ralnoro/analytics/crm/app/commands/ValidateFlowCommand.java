/*
 * Validates the flow of the diagram given as the argument and reports its problems and node
 * warnings. executeThreaded stores the flow's validation report and its node warnings in fields.
 * postExecute shows a success message, worded for a campaign or a plain diagram, when neither
 * report has problems. Otherwise it converts both reports into message lists for a ValidateDialog
 * and runs ClearAllNodeWarningsCommand if the dialog was accepted with its clear button pressed.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.diagram.ValidateDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.List;

public class ValidateFlowCommand extends ThreadedCommand {
    ProblemReport _problems = null;
    ProblemReport _warnings = null;

    @Override
    protected void executeThreaded(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);
        _problems = diagram.getFlow().validate(getSID());
        _warnings = diagram.getFlow().getAllNodeWarningMessages();
    }

    @Override
    protected void postExecute(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);
        // Warnings alone are enough to open the dialog instead of showing the success message.
        if (!AppHelper.hasProblems(_problems) && !AppHelper.hasProblems(_warnings)) {
            Message.showMessage(diagram.isCampaignDiagram() ? 
                "ValidateFlowCommand.campaign.validMsg.txt" :
                "ValidateFlowCommand.diagram.validMsg.txt"); 
        }
        else {
            List problems = null;
            // Each report is converted only when present, so the dialog can receive a null list
            // for either one.
            if ( _problems != null ) {
                problems = ErrorCodeHelper.getErrorMessage(_problems, true);
            }
            List warnings = null;
            if ( _warnings != null ) {
                warnings = ErrorCodeHelper.getErrorMessage(_warnings, true);
            }
            ValidateDialog dialog = new ValidateDialog(getFrame(), problems, warnings);
            // Warnings are cleared only when showDialog returns true and the clear button was
            // pressed.
            if ( showDialog(dialog) ) {
                if ( dialog.getClearButtonPressed() ) {
                    ClearAllNodeWarningsCommand cmd = new ClearAllNodeWarningsCommand();
                    cmd.execute();
                }
            }
        }
    }
}
