/*
 * Stand-in for the platform query engine's rule of an analytic server data source (com.ralnoro.iquery.metadata.business.LasrRule), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface LasrRule {
}
