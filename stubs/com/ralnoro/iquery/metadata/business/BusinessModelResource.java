/*
 * Stand-in for the platform query engine's resource of a business model (com.ralnoro.iquery.metadata.business.BusinessModelResource), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface BusinessModelResource {

    // ---- members used by the cycle's callers
    /** Whether the resource is a reference not yet resolved to its object. */
    boolean isUnresolved();

    /** A text that tells which resource this is (for messages). */
    String getIdentityString();
}
