package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.avp.ErrorDialog;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;

import java.awt.event.ActionEvent;

/*****************************************************************************
 * Do a train on the selected nodes
 ****************************************************************************/
public class TrainAction extends BaseAction {

    private static final long serialVersionUID = 1202224102688640614L;

    public TrainAction() {
    }

    @Override
    protected void performExecute(ActionEvent e) {
        DecisionTreeMDIApp appFrame = DecisionTreeMDIApp
                .getDT();

        // setWorking(true) sits inside the try so the finally always clears the flag. The
        // application reports a failure of the step itself.
        try {
            appFrame.setWorking(true);
            appFrame.trainNode();
        } finally {
            appFrame.setWorking(false);
        }

    }

}
