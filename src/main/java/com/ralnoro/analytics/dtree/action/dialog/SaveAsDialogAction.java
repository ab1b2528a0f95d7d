/*
 * Shows the Save As dialog, creating it on first use and reusing the same instance after that.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.SaveAsDialog;

/**
 * Action to launch SaveAsDialog dialog
 * 
 * 
 */
@SuppressWarnings("serial")
public class SaveAsDialogAction extends DTreeDialogAction {

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void createDialogInstance() {

        // Reuse involves no data refresh here, unlike the node-based dialog actions.
        if (dialog == null) {
            dialog = new SaveAsDialog(DecisionTreeMDIApp.getDT().getAppFrame());
        }
        dialog.setAlwaysOnTop(true);
    }
}
