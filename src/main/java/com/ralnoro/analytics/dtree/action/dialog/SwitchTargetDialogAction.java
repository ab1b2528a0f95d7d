/*
 * Shows the switch-target dialog through the shared create-then-show flow of DTreeDialogAction.
 * The dialog is created once and afterwards refreshed with updateData, and both paths register it
 * as a node selection listener with the application. hideDialog hides the dialog without releasing
 * it, so a later execution reuses it.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.SwitchTargetDialog;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is the implementation of the SwitchTargetDialog action. It extends DTreeDialogAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class SwitchTargetDialogAction extends DTreeDialogAction {

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createDialogInstance() {
        // On the first execution, the dialog is built against the application frame.
        if (dialog == null) {
            dialog = new SwitchTargetDialog(DecisionTreeMDIApp.getDT().getAppFrame());
            DecisionTreeMDIApp.getDT().addNodeSelectionListener((SwitchTargetDialog) dialog);
        } else {
            if (dialog instanceof SwitchTargetDialog) {
                ((SwitchTargetDialog) dialog).updateData();
                DecisionTreeMDIApp.getDT().addNodeSelectionListener((SwitchTargetDialog) dialog);
            }
        }
        // This runs on every call, so it also applies to a reused dialog.
        dialog.setAlwaysOnTop(true);
    }

    @Override
    protected void performExecute(final ActionEvent e) {
        // Adds nothing to the inherited create-and-show behaviour.
        super.performExecute(e);
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }
}
