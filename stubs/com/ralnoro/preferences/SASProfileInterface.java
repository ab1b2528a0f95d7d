// Stand-in for the platform's interface (com.ralnoro.preferences.SASProfileInterface).
package com.ralnoro.preferences;

import java.util.Map;

public interface SASProfileInterface {
    Map getAllAttributes(String prefix);
    String getAttributeValue(String name);
    void setAttributeValue(String name, String value);
    // ---- members used by the warranty web application
    /** The user's theme name (attribute Theme). */
    default String getTheme() { return getAttributeValue("Theme"); }
    /** The user's locale (attribute Locale, e.g. en_US), the default locale when none is set. */
    default java.util.Locale getLocale() {
        String value = getAttributeValue("Locale");
        if (value == null || value.length() == 0) return java.util.Locale.getDefault();
        String[] parts = value.split("_");
        return parts.length > 1 ? new java.util.Locale(parts[0], parts[1]) : new java.util.Locale(parts[0]);
    }
}
