/*
 * Stand-in for the platform query engine's association rule of a business model (com.ralnoro.iquery.metadata.business.AssociationRule), a type that
 * 020's business model names; a business rule (data selections look for their effective association rules).
 */
package com.ralnoro.iquery.metadata.business;

public interface AssociationRule extends BusinessRule {
}
