package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage interface of a tuple element (outside code): the members that the risk mid tier calls. */
public interface TupleElementInterface {
    String getUniqueLevelName() throws OLAPException;

    String getLabel() throws OLAPException;

    String getName() throws OLAPException;

    TupleElementType getType() throws OLAPException;

    int getMinimumCoordinate() throws OLAPException;

    void setMinimumCoordinate(int minimumCoordinate) throws OLAPException;

    int getMaximumCoordinate() throws OLAPException;

    void setMaximumCoordinate(int maximumCoordinate) throws OLAPException;

    int getSpan() throws OLAPException;

    void setSpan(int span) throws OLAPException;

    int getSpanDepth() throws OLAPException;

    TupleInterface getTuple() throws OLAPException;
}
