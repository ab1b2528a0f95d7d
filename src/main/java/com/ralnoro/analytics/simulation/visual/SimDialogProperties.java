/*
 * Loads the localized Cancel, OK, Apply, Close and Reset button labels once, when the class is
 * first initialized, from the resource bundle beside SimDialog. SimTabbedPanel reads these
 * constants for its button labels. A missing bundle or key makes class initialization fail.
 */
package com.ralnoro.analytics.simulation.visual;

import java.util.ResourceBundle;

public class SimDialogProperties {

    // localized strings
    public static final String CANCEL;
    public static final String OK;
    public static final String APPLY;
    public static final String CLOSE;
    public static final String RESET;

    static {
        Package p = SimDialog.class.getPackage();
        String bundleName;
        // For this package the bundle name is com.ralnoro.analytics.simulation.visual.SimDialog; in
        // the default package it is just SimDialog.
        if ((p != null) && (p.getName().length() > 0)) {
            bundleName = p.getName() + ".SimDialog";
        }
        else {
            bundleName = "SimDialog";
        }
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

        CANCEL = bundle.getString("Cancel.action.label");
        OK = bundle.getString("OK.action.label");
        APPLY = bundle.getString("Apply.action.label");
        CLOSE = bundle.getString("Close.action.label");
        RESET = bundle.getString("Reset.action.label");
    }

}
