/*
 * Stand-in for the platform query engine's association rule of a business model (com.ralnoro.iquery.metadata.business.AssociationRule), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface AssociationRule {
}
