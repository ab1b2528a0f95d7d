/*
 * Stand-in for the platform query engine's reference to a data item of another model (com.ralnoro.iquery.metadata.business.DataItemReference), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface DataItemReference {
}
