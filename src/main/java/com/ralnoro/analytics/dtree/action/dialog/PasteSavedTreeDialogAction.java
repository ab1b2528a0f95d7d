/*
 * Shows the paste-saved-tree dialog, creating it once and reusing it on later executions. On
 * creation and on each reuse, the dialog is registered with the application as a node selection
 * listener, then set always on top before the base flow makes it visible.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.PasteSavedTreeDialog;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is the action to call PasteSavedTreeDialog dialog. It extends DTreeDialogAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class PasteSavedTreeDialogAction extends DTreeDialogAction {

    @Override
    protected void createDialogInstance() {
        if (dialog == null) {
            dialog = new PasteSavedTreeDialog(DecisionTreeMDIApp.getDT().getAppFrame());
            DecisionTreeMDIApp.getDT().addNodeSelectionListener((PasteSavedTreeDialog) dialog);
        } else {
            if (dialog instanceof PasteSavedTreeDialog) {
                ((PasteSavedTreeDialog) dialog).updateData();
                // Registration is repeated on each reuse, after updateData has refreshed the
                // dialog.
                DecisionTreeMDIApp.getDT().addNodeSelectionListener((PasteSavedTreeDialog) dialog);
            }
        }
        dialog.setAlwaysOnTop(true);
    }

    @Override
    protected void performExecute(ActionEvent e) {
        // Adds nothing to the inherited create-then-show behaviour.
        super.performExecute(e);
    }
}
