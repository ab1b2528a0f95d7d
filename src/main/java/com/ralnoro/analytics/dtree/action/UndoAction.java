package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.event.ActionEvent;

/**
 * 
 * This class is the implementation of the Undo action. It extends BaseAction.
 * 
 * 
 */
@SuppressWarnings("serial")
public class UndoAction extends BaseAction {

    @Override
    protected void preExecute(ActionEvent e) {
        // NOOP
    }

    @Override
    protected void performExecute(ActionEvent e) {
        // The undo is handed to the application instance, and this action keeps no state of its
        // own.
        DecisionTreeMDIApp.getDT().undo();
    }

    @Override
    protected void postExecute(ActionEvent e) {
        // NOOP
    }
}
