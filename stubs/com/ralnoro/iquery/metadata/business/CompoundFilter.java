/*
 * Stand-in for the platform query engine's filter made of other filters (com.ralnoro.iquery.metadata.business.CompoundFilter), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface CompoundFilter {
}
