/*
 * Stand-in for the platform query engine's association matrix of a business model (com.ralnoro.iquery.metadata.business.AssociationMatrix), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface AssociationMatrix extends ModelItem {
}
