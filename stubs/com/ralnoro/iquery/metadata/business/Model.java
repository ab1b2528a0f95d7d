/*
 * Stand-in for the platform query engine's model (com.ralnoro.iquery.metadata.business.Model), a type that
 * 020's business model names; its members are those of an item with an id.
 */
package com.ralnoro.iquery.metadata.business;

public interface Model extends ModelItemWithIdentity {
}
