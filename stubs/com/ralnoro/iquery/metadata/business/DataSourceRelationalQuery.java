/*
 * Stand-in for the platform query engine's data source that is a relational query (com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface DataSourceRelationalQuery {
}
