/*
 * Stand-in for the platform query engine's data selection made of other selections joined by a set operation (union, intersection ...)
 * (com.ralnoro.iquery.metadata.business.SetOperationDataSelection); its members are those of a data selection.
 */
package com.ralnoro.iquery.metadata.business;

public interface SetOperationDataSelection extends DataSelection {

    // ---- members used by the cycle's callers
    /** The selections whose rows the set operation combines, in order. */
    java.util.List<DataSelection> getDataSelections();

    void setDataSelections(java.util.List<DataSelection> dataSelections) throws com.ralnoro.iquery.metadata.MetadataException;

    SetOperationType getSetOperation();

    void setSetOperation(SetOperationType operation) throws com.ralnoro.iquery.metadata.MetadataException;
}
