/*
 * Stand-in for the platform query engine's the data sources that a model always uses (com.ralnoro.iquery.metadata.business.RequiredDataSources), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface RequiredDataSources {
}
