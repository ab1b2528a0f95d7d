package com.ralnoro.analytics.simulation.utility;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * This simple class contains some useful utility methods
 *
 *
 */
public class SimUtilities {

    /**
     * Returns the base name if the name does not appear in the list
     * or returns base plus an incremental number until a unique name is found.
     */
    public static String createName(String base, String[] namesToAvoid) {
        // Matching ignores case and numbering starts at 2. With base "Block" and names {"block",
        // "Block2"}, the result is "Block3". A null list returns base.
        String result = base;
        if (namesToAvoid != null) {
            boolean hasDuplicate = true;
            // Every candidate is checked against the whole list. Each name blocks at most one
            // candidate, so n names need at most n+1 tries.
            for(int i = 2; hasDuplicate; i++) {
                hasDuplicate = false;
                for(int k = 0; !hasDuplicate && k < namesToAvoid.length; k++) {
                    hasDuplicate = result.equalsIgnoreCase(namesToAvoid[k]);
                }
                if (hasDuplicate) {
                    result = base + i;
                }
            }
        }
        return result;
    }

    /**
     * Returns the base name if the name does not appear in the list
     * or returns base plus an incremental number until a unique name is found.
     */
    public static String createName(String base, Collection namesToAvoid) {
        String result = base;
        if (namesToAvoid != null) {
            boolean hasDuplicate = true;
            for(int i = 2; hasDuplicate; i++) {
                hasDuplicate = false;
                for(Iterator it = namesToAvoid.iterator(); it.hasNext(); ) {
                    // Elements are compared by their toString text.
                    if (result.equalsIgnoreCase(it.next().toString())) {
                        hasDuplicate = true;
                        break;
                    }
                }
                if (hasDuplicate) {
                    result = base + i;
                }
            }
        }
        return result;
    }
      
    /**
     * Formats the passed string key using the passed replacement object. Either a single object
     * is passed as the replacement, or an array of objects is passed.
     * Simply replaces any instances of "{0}" which would receive the first object.
     */
    static public final String formatString(String pattern, Object arg) {
        return formatString(pattern, new Object[] {arg} );
    }

    /**
     * Formats the passed string key using the passed replacement object. Either a single object
     * is passed as the replacement, or an array of objects is passed.
     * Simply replaces any instances of "{0}" which would receive the first object.
     */
    static public final String formatString(String pattern, Object[] args) {
        // A null pattern returns null. Otherwise MessageFormat rules apply, so a literal single
        // quote must be doubled, as in "it''s {0}".
        if (pattern == null) return null;
        MessageFormat msgFormat = new MessageFormat(pattern);
        return msgFormat.format(args);
    }
  

    /**
     * The user's simulation preferences (the node PreferenceSetter writes to).
     */
    public static java.util.prefs.Preferences getSimPreferences() {
        return java.util.prefs.Preferences.userRoot().node("/com/ralnoro/simulation");
    }
}
