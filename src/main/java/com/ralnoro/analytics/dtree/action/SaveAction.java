/*
 * Saves the tree by calling saveTree on the application frame singleton. Unlike the node steps, it
 * sets no working flag and catches nothing here.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.event.ActionEvent;

/*****************************************************************************
* Performs a save of the Tree model currently displayed.
*****************************************************************************/
public class SaveAction extends BaseAction {

    private static final long serialVersionUID = -2341190749757096239L;

    public SaveAction() {}


    @Override
    protected void performExecute(ActionEvent e) {
        DecisionTreeMDIApp.getDT().saveTree();
    }

}
