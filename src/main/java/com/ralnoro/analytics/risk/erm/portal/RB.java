/*
 * Static front for one shared resource-bundle helper over the "Resources" bundle. The two-part
 * overloads join class key and sub key with no separator before the lookup.
 */
package com.ralnoro.analytics.risk.erm.portal;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

    private static RB rb = new RB();

    public RB () {
        super(/*RESOURCES=*/"Resources");
    }

    public static String getStringResource(String classKey, String subKey) {
        // For example, "AnalysisWizard" and ".txt" look up the key "AnalysisWizard.txt".
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }

}
