/*
 * Shows the split rule text dialog, building it on the first execution and refreshing the same
 * instance on later ones. Both paths register the dialog as a node selection listener with the
 * application. It is set always on top before the base action makes it visible.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.SplitRuleTextDialog;

/**
 * 
 * This class is the implementation of the SplitRuleText dialog action. It extends DTreeDialogAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class SplitRuleTextDialogAction extends DTreeDialogAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void createDialogInstance() {
        if (dialog == null) {
            dialog = new SplitRuleTextDialog(DecisionTreeMDIApp.getDT().getAppFrame());
            DecisionTreeMDIApp.getDT().addNodeSelectionListener((SplitRuleTextDialog) dialog);
        } else {
            // If the stored dialog is of another type, it is shown without being refreshed or
            // registered.
            if (dialog instanceof SplitRuleTextDialog) {

                ((SplitRuleTextDialog) dialog).updateData();
                DecisionTreeMDIApp.getDT().addNodeSelectionListener((SplitRuleTextDialog) dialog);
            }
        }
        dialog.setAlwaysOnTop(true);
    }

}
