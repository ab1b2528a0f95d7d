/*
 * Looks up localized strings for the wizard pages in the rulesbuilder property bundle, which is
 * loaded once when the class initializes.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import java.util.ResourceBundle;

class RB {
    private final static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.rulesbuilder.PropertyBundle");

    public static String getString(String key) {
        return RB.getString(key);
    }
}
