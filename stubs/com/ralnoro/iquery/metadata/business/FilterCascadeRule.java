/*
 * Stand-in for the platform query engine's cascade rule between filters (com.ralnoro.iquery.metadata.business.FilterCascadeRule), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface FilterCascadeRule {
}
