package com.ralnoro.services.util;

/** Stand-in for the platform's Names: the checks on metadata object names. */
public final class Names {
    private static final int MAX_LENGTH = 60;

    private Names() {
    }

    /**
     * Whether the name may name a metadata object: not blank, at most 60 characters, without
     * slashes or backslashes, and not starting or ending with a space. A name that may not is
     * refused with IllegalArgumentException when asked to, else answered false.
     */
    public static boolean validateOMRObjectName(String name, boolean throwIfInvalid) {
        String problem = null;
        if (name == null || name.trim().isEmpty()) {
            problem = "A name may not be blank.";
        } else if (name.length() > MAX_LENGTH) {
            problem = "A name may not be longer than " + MAX_LENGTH + " characters: " + name;
        } else if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
            problem = "A name may not contain a slash or a backslash: " + name;
        } else if (!name.equals(name.trim())) {
            problem = "A name may not start or end with a space: " + name;
        }
        if (problem != null && throwIfInvalid) {
            throw new IllegalArgumentException(problem);
        }
        return problem == null;
    }

    // ---- members used by the warranty smart objects
    /**
     * The name made fit to name a metadata object: slashes and backslashes become underscores and the
     * spaces at either end are dropped.
     */
    public static String mapNameToOMRObjectName(String name) {
        return name == null ? null : name.replace('/', '_').replace('\\', '_').trim();
    }

    // ---- members used by the CRM export helper
    /**
     * Whether the name is a valid SAS variable name: 1 to 32 characters, a letter or underscore
     * first, then letters, digits and underscores. An invalid name is refused with
     * IllegalArgumentException when asked to, else answered false.
     */
    public static boolean validateSASVariableName(String name, boolean throwIfInvalid) {
        boolean valid = name != null && name.matches("[A-Za-z_][A-Za-z0-9_]{0,31}");
        if (!valid && throwIfInvalid) {
            throw new IllegalArgumentException("Not a valid SAS variable name: " + name);
        }
        return valid;
    }

    // ---- members used by the CRM name validator
    /**
     * Whether the name is a valid SAS fileref or libref: 1 to 8 characters, a letter or underscore
     * first, then letters, digits and underscores. An invalid name is refused with
     * IllegalArgumentException when asked to, else answered false.
     */
    public static boolean validateSASFilerefName(String name, boolean throwIfInvalid) {
        boolean valid = name != null && name.matches("[A-Za-z_][A-Za-z0-9_]{0,7}");
        if (!valid && throwIfInvalid) {
            throw new IllegalArgumentException("Not a valid SAS fileref name: " + name);
        }
        return valid;
    }
}
