/* Stand-in for the platform's com.ralnoro.commons.logging (outside code, not available): called members only. */
package com.ralnoro.commons.logging;

import java.util.Locale;

/** Logging settings. */
public final class Settings {
    private Settings() {
    }

    public static Locale getLoggerLocale() {
        return Locale.getDefault();
    }
}
