/*
 * Stand-in for the platform query engine's a model item with an id (com.ralnoro.iquery.metadata.business.ModelItemWithIdentity), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ModelItemWithIdentity {
}
