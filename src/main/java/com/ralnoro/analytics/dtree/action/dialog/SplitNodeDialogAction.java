/*
 * Shows the split-node dialog, creating it once and reusing it afterwards. On creation and on each
 * reuse, the dialog is registered with the application as a node selection listener. Its data is
 * refreshed again after it has been shown. hideDialog hides the dialog but keeps the instance,
 * unlike disposeDialog, which drops it.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.SplitNodeDialog;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is the implementation of the SplitNode dialog action. It extends DTreeDialogAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class SplitNodeDialogAction extends DTreeDialogAction {

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createDialogInstance() {
        if (dialog == null) {
            dialog = new SplitNodeDialog(DecisionTreeMDIApp.getDT().getAppFrame());
            DecisionTreeMDIApp.getDT().addNodeSelectionListener((SplitNodeDialog) dialog);
        } else {
            if (dialog instanceof SplitNodeDialog) {
                ((SplitNodeDialog) dialog).updateData();
                DecisionTreeMDIApp.getDT().addNodeSelectionListener((SplitNodeDialog) dialog);
            }
        }

        dialog.setAlwaysOnTop(true);
    }

    @Override
    protected void performExecute(final ActionEvent e) {
        // The base call creates or refreshes the dialog and shows it, so a reused dialog runs
        // updateData twice, once before and once after becoming visible. The cast relies on
        // createDialogInstance having stored a SplitNodeDialog.
        super.performExecute(e);
        ((SplitNodeDialog) dialog).updateData();
    }

    /**
     * Only hides the dialog; the field keeps the instance, so the next execution takes the reuse
     * branch.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }
}
