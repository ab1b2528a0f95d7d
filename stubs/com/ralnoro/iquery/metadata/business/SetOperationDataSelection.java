/*
 * Stand-in for the platform query engine's data selection made of other selections joined by a set operation (union, intersection ...)
 * (com.ralnoro.iquery.metadata.business.SetOperationDataSelection); its members are those of a data selection.
 */
package com.ralnoro.iquery.metadata.business;

public interface SetOperationDataSelection extends DataSelection {
}
