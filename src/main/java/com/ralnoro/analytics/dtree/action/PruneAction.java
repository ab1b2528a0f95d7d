package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.avp.ErrorDialog;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;

import java.awt.event.ActionEvent;

/*****************************************************************************
* Does a prune for the currently selected node
*****************************************************************************/
public class PruneAction extends BaseAction {
    private static final long serialVersionUID = 4990525329796615382L;

    public PruneAction() {}

    @Override
    protected void performExecute(ActionEvent e) {
        DecisionTreeMDIApp appFrame = DecisionTreeMDIApp.getDT();
        // setWorking(true) sits inside the try so the finally always clears the flag. The
        // application reports a failure of the step itself.
        try {
            appFrame.setWorking(true);
            appFrame.pruneNode();
        } finally {
            appFrame.setWorking(false);
        }

    }

}
