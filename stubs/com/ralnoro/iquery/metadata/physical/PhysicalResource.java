/*
 * Stand-in for the platform query engine's physical resource (table, column, cube ...) (com.ralnoro.iquery.metadata.physical.PhysicalResource), a type that
 * 020's business model names; its members are those of an item with an id.
 */
package com.ralnoro.iquery.metadata.physical;

public interface PhysicalResource extends com.ralnoro.iquery.metadata.business.ModelItemWithIdentity {
}
