/*
 * Stand-in for the platform query engine's business rule of a business model (com.ralnoro.iquery.metadata.business.BusinessRule), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface BusinessRule {

    // ---- members used by the cycle's callers
    /** The rule's id in its model. */
    String getID() throws com.ralnoro.iquery.metadata.InvalidIDException;
}
