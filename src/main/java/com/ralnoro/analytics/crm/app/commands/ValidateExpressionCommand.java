/*
 * Validates the expression of a calculated item from a CalcDataItemDialog through the data pattern
 * manager for the current user. preExecute keeps the dialog in a field and sets its waiting state,
 * executeThreaded stores the returned problem report, postExecute shows either a success message
 * or the problems, and cleanup clears the waiting state. The dialog is not closed by this command.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcDataItemDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Command to verify the expression for a calculated item.
 */
public class ValidateExpressionCommand extends ThreadedCommand 
{

    private ProblemReport _result = null;

    private CalcDataItemDialog _dialog;

    public ValidateExpressionCommand() {}

    @Override
    protected void preExecute(Object args) 
    {
        _dialog = (CalcDataItemDialog) args;
        _dialog.setWaitingState(true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        // The item is the dialog's current edited state, so the expression as typed is what gets
        // validated.
        CalculatedItemDO calcItem = _dialog.getUpdatedCalcItem();
        DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(
                getMAApp().getMAUser());
        _result = dpMgr.validateExpression(getSID(), calcItem);
    }

    @Override
    protected void postExecute(Object args) 
    {
        if (!ProblemReport.hasProblems(_result))
        {
            Message.showMessage(_dialog, "CalcDataItemDialog.expressionValid.txt");
        } 
        else 
        {
            String dialogTitle = AppResources.getResource("CalcDataItemDialog.expressionNotValid.title");
            AppHelper.showProblemReport(_result, dialogTitle, null);
            // Only the failure path resets the OK click; on success the dialog's OK state is left
            // as it is.
            _dialog.resetOKClicked();
        }
    }

    @Override
    protected void cleanup(Object args) 
    {
        // Clears the waiting state set in preExecute.
        _dialog.setWaitingState(false);
    }
}
