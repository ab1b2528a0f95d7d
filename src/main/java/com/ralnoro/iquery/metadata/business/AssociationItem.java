/*
 * Marker interface: an AssociationItem is a ModelItem that adds no members of its own.
 */
package com.ralnoro.iquery.metadata.business;

public interface AssociationItem extends ModelItem {
}
