package com.ralnoro.analytics.simulation;

import java.util.prefs.Preferences;

/**
 * Utility object to let users set simulation Preferences.
 *
 */
public class PreferenceSetter {
    public PreferenceSetter() {
        super();
    }

    /**
     * @param args "preferenceName" "preferenceValue" - if preferenceValue has spaces, please wrap in quotes
     */
    public static void main(String[] args) {
        if (args.length != 2){
            System.err.println("Usage: java PreferenceSetter <preferenceName> <preferenceValue>");
            // Exits with -1 unless given exactly a name and a value.
            System.exit(-1);
        }
        else {
            // Absolute node path under the current user's root.
            Preferences simPref = Preferences.userRoot().node("/com/ralnoro/simulation");
            // "none set" is printed only when the key has no stored value.
            String previousSetting = simPref.get(args[0], "none set");
            System.out.println("Previous setting for " + args[0] + " was: " + previousSetting);
            System.out.println("Setting preference " + args[0] + " to: " + args[1] + ".");
            simPref.put(args[0], args[1]);
        }
    }
}
