/*
 * Loads the samples package bundle once and caches its key set, so getLocalizedString can test for
 * a key before reading it instead of hitting MissingResourceException.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

import com.ralnoro.analytics.timeseries.commons.ResourceUtility;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class SamplesHelper {

    /**
     * Captured once at class load; later Locale.setDefault calls do not change it.
     */
    public static final Locale LOCALE = Locale.getDefault();

    public static ResourceBundle RB = ResourceUtility.getPackageBundle(SamplesHelper.class.getPackage());

    /**
     * Must stay declared after RB, because static fields initialize in textual order and RB would
     * otherwise still be null here.
     */
    private static final Collection<String> RB_KEYS = ResourceUtility.getKeyCollection(RB, new HashSet<String>());

    public static final String KEY_COMMON = "Common";

    /**
     * Tries key+ext, then "Common"+ext, else returns null: key "Foo" with ext ".name.txt" tries
     * Foo.name.txt then Common.name.txt, and a null key goes straight to the fallback.
     */
    public static String getLocalizedString(String key, String ext) {

        String value = null;

        if (key != null) {
            String fullKey = key + ext;
            if (RB_KEYS.contains(fullKey)) {
                value = RB.getString(fullKey);
            }
        }

        //## fall back to the common entry
        if (value == null) {
            String fullKey = KEY_COMMON + ext;
            if (RB_KEYS.contains(fullKey)) {
                value = RB.getString(KEY_COMMON + ext);
            }
        }

        return value;
    }

}
