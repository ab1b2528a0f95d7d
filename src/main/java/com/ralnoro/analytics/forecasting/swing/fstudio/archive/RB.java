/*
 * Static lookup facade over one shared RB instance built on the bundle base name "resources". Each
 * static method passes a key, with an optional locale, to the matching RBBase lookup.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle support for the Archive View.
 */
public final class RB extends RBBase {
    private static RB rb = new RB();

    /** Constructor */
    public RB() {
        super("resources");
    }

    /**
     * The two parts are joined with no separator: classKey "NewArchiveView." and subKey "ok.txt"
     * give the key "NewArchiveView.ok.txt".
     */
    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey+subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale lcl) {
        return rb._getStringResource(classKey+subKey,lcl);
    }

    public static String getStringResource (String sourceKey) {
        return rb._getStringResource (sourceKey);
    }

    public static String getStringResource (String sourceKey,Locale locale) {
        return rb._getStringResource (sourceKey,locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources() ;
    }
}
