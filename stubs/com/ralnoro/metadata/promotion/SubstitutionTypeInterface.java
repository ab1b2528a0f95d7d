package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): SubstitutionTypeInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface SubstitutionTypeInterface {
    // ---- member used by the CRM core's logical objects: the name the substituted properties carry
    String getSubstitutionTypeName();
}
