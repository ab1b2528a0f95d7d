/*
 * Three fixed validation outcomes built from an errors flag and a warnings flag; no constant sets
 * both.
 */
package com.ralnoro.analytics.mo.model.storedprocess;

import java.io.Serializable;

/**
 * What a validating stored process found: nothing, warnings, or errors.
 */
public class StoredProcessValidationStatus implements Serializable
{
    /**
     * There is no readResolve, so a deserialized copy is a different object from the constant.
     * Compare through containsErrors and containsWarnings, which read the flags, rather than with
     * ==.
     */
    private static final long serialVersionUID = 1L;

    public static final StoredProcessValidationStatus NO_ERRORS_OR_WARNINGS = new StoredProcessValidationStatus(false, false);
    public static final StoredProcessValidationStatus WARNINGS = new StoredProcessValidationStatus(false, true);
    public static final StoredProcessValidationStatus ERRORS = new StoredProcessValidationStatus(true, false);

    private final boolean errors;
    private final boolean warnings;

    private StoredProcessValidationStatus (boolean errors, boolean warnings)
    {
        this.errors = errors;
        this.warnings = warnings;
    }

    public boolean containsErrors ()
    {
        return errors;
    }

    public boolean containsWarnings ()
    {
        return warnings;
    }
}
