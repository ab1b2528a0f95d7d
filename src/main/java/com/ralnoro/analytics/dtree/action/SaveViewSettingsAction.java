/*
 * Calls saveViewSettings on the application frame singleton and ignores the event, so that method
 * decides what is saved. It neither sets the working flag nor catches errors.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.event.ActionEvent;

/*****************************************************************************
* Saves the view settings of the application.
*****************************************************************************/
public class SaveViewSettingsAction extends BaseAction {

    private static final long serialVersionUID = 2604132245489133991L;

    public SaveViewSettingsAction() {}


    @Override
    protected void performExecute(ActionEvent e) {
        DecisionTreeMDIApp.getDT().saveViewSettings();
    }

}
