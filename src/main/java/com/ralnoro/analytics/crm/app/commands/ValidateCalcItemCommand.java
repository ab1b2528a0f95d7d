/*
 * Validates a calculated item edited in a dialog and, when the check starts from the usage dialog,
 * saves the item through the calculated item manager. preExecute puts the dialog into its waiting
 * state. executeThreaded runs the validation and the possible update, recording the outcome in
 * _valid. cleanup clears the waiting state and acts on that outcome: a valid item dialog is
 * hidden, an invalid one has its OK click reset, and a usage dialog is told the result.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcDataItemDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcItemUsageDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.ManageCalcItemsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

/**
 * Command to validate a CalculatedItem.
 */
public class ValidateCalcItemCommand extends ThreadedCommand {
    
    private static final long serialVersionUID = 1L;

    /**
     * Set false when validation fails or when validation or the update throws. The
     * invalid-argument exception is raised before either step, so it leaves this true.
     */
    private boolean _valid = true;

    private ProblemReport _pr = null;

    @Override
    protected void preExecute(Object args) {
        setDialogWaitingState(args, true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
    	BaseDialog dialog = (BaseDialog) args;
        // The manager is fetched for the current user before the item is resolved, but it is used
        // only for the save in the usage-dialog case.
        CalculatedItemManagerInterface calcItemMgrInterface = CalculatedItemManagerFactory
            .getInstance().getBusinessInterfaceImpl(getMAUser());
        
        CalculatedItemDO calcItem;

        // The argument can be CalcDataItemDialog or CalcItemUsageDialog.
        if (args instanceof CalcDataItemDialog) {
            calcItem = ((CalcDataItemDialog) args).getUpdatedCalcItem();
        } 
        else if (args instanceof CalcItemUsageDialog) {
            // For a usage dialog the item comes from its owner, which must be a
            // CalcDataItemDialog; any other owner type fails the cast.
            calcItem = ((CalcDataItemDialog) ((CalcItemUsageDialog) args).getOwner()).getUpdatedCalcItem();
        } 
        else {
            throw new IllegalArgumentException("Invalid execute argument.");
        }
        
        try { 
            _valid = AppHelper.validateCalculatedItem(calcItem);
        } catch (ApplicationException pr) {
            // The result is marked invalid before the exception is rethrown, so cleanup handles
            // the dialog as a failed validation.
            _valid = false;
            throw pr;
        }

        // The save runs only after a successful validation started from the usage dialog; an item
        // dialog is simply closed by cleanup.
        if (_valid && dialog instanceof CalcItemUsageDialog) {
            // The owner of a CalcItemUsageDialog is the CalcDataItemDialog being validated.
        	CalculatedItemDO updatedCalcItemDO = ((CalcDataItemDialog) dialog.getOwner()).getUpdatedCalcItem();
	        try {
	            calcItemMgrInterface.update(getSID(), updatedCalcItemDO);
	        } catch (Exception e) {
	            // A failed update also reports false, so the usage dialog's validationComplete
	            // receives false even though the item itself validated.
	            _valid = false;
	            throw e;
	        }
			// After a successful save, the list panel registered under calcItemListWindow is
			// refreshed if it is present.
			ManageCalcItemsPanel controller = (ManageCalcItemsPanel)WindowManager.getInstance().getWindowContentPanel("calcItemListWindow");
			if (controller != null) {
			    controller.doRefresh();
			}
        }
    }

    @Override
    protected void postExecute(Object args) {
    
    }

    @Override
    protected void cleanup(Object args) {
        BaseDialog dialog = (BaseDialog) args;
        setDialogWaitingState(dialog, false);
        // Anything that is not a CalcDataItemDialog is cast to CalcItemUsageDialog, matching the
        // two argument types accepted by executeThreaded.
        if (dialog instanceof CalcDataItemDialog) { 
        	if (_valid) {
                dialog.setVisible(false);
             } else {
                dialog.resetOKClicked();
             }
        } else {
            ((CalcItemUsageDialog)dialog).validationComplete(_valid);
        }
    }
}
