/*
 * Checks a derived variable edited in a CalcVarDialog before the dialog accepts it. The name must
 * be non-empty and must not match another variable of the flow, and the expression must validate
 * against the flow. executeThreaded runs these checks in that order, stops at the first failure
 * after showing its message, and records the outcome in _valid. cleanup then ends the dialog's
 * waiting state and either hides the dialog or resets its OK click so the user can correct the
 * input.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcVarDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.util.List;

/**
 * Command to validate a derived variable defined in a flow.
 */
public class ValidateCalcVarCommand extends ThreadedCommand 
{
    private static final long serialVersionUID = 1L;
    /**
     * Stays true unless a check fails or an exception is thrown inside the checks; cleanup reads
     * it to decide whether to close the dialog.
     */
    private boolean _valid = true;

    @Override
    protected void preExecute(Object args) 
    {
        setDialogWaitingState(args, true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        CalculatedItemDO calcItem = null;
        CalcVarDialog dialog = (CalcVarDialog)args;

        // The argument can be CalcVarDialog.
        if (args instanceof CalcVarDialog) {
            calcItem = dialog.getUpdatedCalcItem();
        } 
        else {
            throw new IllegalArgumentException("Invalid execute argument.");
        }
        
        try 
        {
            // verify name is not blank or duplicate.
            if (calcItem.getName().equals("")) {
                Message.showMessage("CalcVarDialog.missingName.txt");
                _valid = false;
            } 
             
            FlowInterface flow = dialog.getFlow();
            
            // Each later check runs only while _valid is still true, so the user sees at most one
            // message per attempt.
            if ( _valid )
            {
                List<CalculatedItemDO> calcVars = flow.getCalculatedItemDefinitionList();
                // A null list means the flow has no other variables to clash with.
                if (calcVars != null)
                {
                    for (CalculatedItemDO calcVar : calcVars) {
                        // Comparing ids skips the variable being edited, so keeping its own name
                        // is not a duplicate. Names are compared case-sensitively, so an existing
                        // Score does not block score.
                        if (!calcItem.getId().equals(calcVar.getId()) && calcItem.getName().equals(calcVar.getName())) {
                            Message.showMessage("CalcVarDialog.dupName.txt");
                            _valid = false;
                            break;
                        }
                    }
                }
            }
            
            // Validate the expression using the CalcVar as flow variable.
            if ( _valid )
            {
                // The expression is validated by the flow with the session id, so it is checked in
                // the context of this flow.
                ProblemReport _result = flow.validateExpression(getSID(), calcItem);
                if (ProblemReport.hasProblems(_result)) {
                    _valid = false;
                    String dialogTitle = AppResources.getResource("CalcVarDialog.expressionNotValid.title");
                    AppHelper.showProblemReport(_result, dialogTitle, null);
                }
            }
        } 
        catch (Exception e) 
        {
            // Exceptions mark the result invalid before being rethrown, so cleanup keeps the
            // dialog open.
            _valid = false;
            throw e;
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
