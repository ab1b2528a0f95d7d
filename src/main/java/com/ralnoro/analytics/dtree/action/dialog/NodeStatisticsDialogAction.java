/*
 * Opens the node statistics dialog, building it on the first execution and afterwards refreshing
 * that same instance with updateData before the inherited performExecute makes it visible. The
 * dialog is set always on top on every call.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.dialog.NodeStatisticsDialog;

/**
 * 
 * This class is the implementation of the NodeStatisticsDialog action. It extends DTreeDialogAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class NodeStatisticsDialogAction extends DTreeDialogAction {

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void createDialogInstance() {
        // Only the first call creates the dialog, so the display options passed in are the ones
        // current at that moment.
        if (dialog == null) {
            dialog = new NodeStatisticsDialog(DecisionTreeMDIApp.getDT().getAppFrame(), DecisionTreeMDIApp.getDT()
                .getDisplayOptions());
        } else {
            if (dialog instanceof NodeStatisticsDialog) {
                ((NodeStatisticsDialog) dialog).updateData();
            }
        }
        dialog.setAlwaysOnTop(true);
    }
}
