package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): Substitution.
 * Only the members that the suite calls; no server is reached here.
 */
public class Substitution {

    public java.lang.Object getSourceValue() {
        return null;
    }

    public SubstitutionTypeInterface getSubstitutionType() {
        return null;
    }

    public java.lang.String getTargetValue() {
        return null;
    }
}
