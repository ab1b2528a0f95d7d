/*
 * Opens the properties dialog for the application's current tree properties.
 */
package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.visuals.dialog.PropertiesDialog;

/**
 * Action to launch PropertiesDialog dialog
 * 
 * 
 */
@SuppressWarnings("serial")
public class PropertiesDialogAction extends DTreeDialogAction {
    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void createDialogInstance() {
        final DTreeProperties properties = DecisionTreeMDIApp.getDT().getProperties();
        // Unlike the reusing dialog actions, this builds a new dialog on every execution, so it
        // always starts from the properties read just above; the previous instance is simply
        // replaced in the field.
        dialog = new PropertiesDialog(DecisionTreeMDIApp.getDT().getAppFrame(), properties);
    }
}
