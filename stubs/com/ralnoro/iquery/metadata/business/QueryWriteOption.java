/*
 * Stand-in for the platform query engine's option of writing a query out (com.ralnoro.iquery.metadata.business.QueryWriteOption), a type that
 * 020's query interfaces name; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface QueryWriteOption {
}
