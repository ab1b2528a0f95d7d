package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.AboutDialog;

/**
 * Action to launch the About dialog
 * 
 * 
 */
@SuppressWarnings("serial")
public class AboutDialogAction extends DTreeDialogAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void createDialogInstance() {
        // create the About dialog
        dialog = new AboutDialog(DecisionTreeMDIApp.getDT().getAppFrame());
    }
}
