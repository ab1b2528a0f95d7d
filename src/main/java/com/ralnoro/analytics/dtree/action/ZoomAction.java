package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.avp.BaseMDIView;
import com.ralnoro.analytics.dtree.visuals.mdiview.DecisionTreeMDIView;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is the implementation of the Zoom action. It extends BaseAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class ZoomAction extends BaseAction {

    @Override
    protected void preExecute(ActionEvent e) {
        // NOOP
    }

    /*
     * The first argument holds the zoom level applied to the active decision tree view.
     */
    @Override
    protected void performExecute(ActionEvent e) {
        final String[] args = this.getArgs();
        // Only the first argument is read. A missing or non-numeric argument throws here, before
        // the active view is looked at.
        final int zoomLevel = Integer.parseInt(args[0]);
        final BaseMDIView activeView = DecisionTreeMDIApp.getDT().getActiveView();
        // When any other kind of view is active, zooming does nothing.
        if (activeView instanceof DecisionTreeMDIView) {
            final DecisionTreeMDIView dtView = (DecisionTreeMDIView) activeView;
            dtView.setZoomLevel(zoomLevel);
        }
    }

    @Override
    protected void postExecute(ActionEvent e) {
        // NOOP
    }
}
