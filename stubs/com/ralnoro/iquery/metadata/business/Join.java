/*
 * Stand-in for the platform query engine's join between two data sources (com.ralnoro.iquery.metadata.business.Join), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface Join {
}
