/*
 * Stand-in for the platform query engine's stored process run before a query (com.ralnoro.iquery.metadata.business.RunStoredProcess), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface RunStoredProcess {
}
