/*
 * Prints the application frame's active view by calling print on it.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView;

import java.awt.event.ActionEvent;

/*****************************************************************************
* Print the Avp tree.
*****************************************************************************/
public class PrintAction extends BaseAction {
    private static final long serialVersionUID = 2091556696012965241L;

    public PrintAction() {}

    @Override
    protected void performExecute(ActionEvent e) {
        // The active view must be a DTreeMDIView, or the cast throws ClassCastException. A null
        // view passes the cast and then fails at the print call.
        DTreeMDIView activeView = (DTreeMDIView)DecisionTreeMDIApp.getDT().getActiveView();
        activeView.print();
    }
}
