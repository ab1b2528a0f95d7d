/*
 * Looks up strings and the bundle from a "resources" bundle through one shared static RB instance,
 * with every call passed on to RBBase. The two-part overloads join the class key and sub key with
 * nothing between them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();

    public RB() {
        super("resources");
    }
   
    /**
     * For example, class key "A." and sub key "b" look up the key "A.b".
     */
    public static String getStringResource(String classKey, String subKey) {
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
