/*
 * Validates the expression of a derived variable in a CalcVarDialog and reports the result. The
 * argument is a list: the first element is the dialog and the second is a Boolean telling whether
 * to close the dialog on success. preExecute unpacks these into fields and sets the waiting state,
 * and executeThreaded stores the flow's problem report. postExecute either closes the dialog,
 * shows a success message, or shows the problems and resets the OK click. cleanup clears the
 * waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcVarDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.util.List;

/**
 * Command to verify the expression for a derived variable (calculated item) within a flow.
 */
public class ValidateCalcVarExpressionCommand extends ThreadedCommand {
    private ProblemReport _result = null;
    private CalcVarDialog _dialog;
    private boolean _closeIfValid;

    public ValidateCalcVarExpressionCommand() {}

    @Override
    protected void preExecute(Object args) {
        List argList = (List)args;
        _dialog = (CalcVarDialog)argList.get(0);
        // Unboxing requires the second list element to be a non-null Boolean.
        _closeIfValid = (Boolean)argList.get(1);
        _dialog.setWaitingState(true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        CalculatedItemDO calcItem = _dialog.getUpdatedCalcItem();
        FlowInterface flow = _dialog.getFlow();
        _result = flow.validateExpression(getSID(), calcItem);
    }

    @Override
    protected void postExecute(Object args) {
        if (!ProblemReport.hasProblems(_result)) {
            // When _closeIfValid is false, the dialog stays open and only a confirmation message
            // is shown.
            if (_closeIfValid) {
                _dialog.setVisible(false);
            }
            else {
                Message.showMessage(_dialog, "CalcVarDialog.expressionValid.txt");
            }
        }
        else {
            String dialogTitle = AppResources.getResource("CalcVarDialog.expressionNotValid.title");
            AppHelper.showProblemReport(_result, dialogTitle, null);
            // On failure the OK click is reset so the user can press OK again after fixing the
            // expression.
            _dialog.resetOKClicked();
        }
    }

    @Override
    protected void cleanup(Object args) {
        _dialog.setWaitingState(false);
    }
}
