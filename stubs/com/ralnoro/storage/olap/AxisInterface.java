package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage interface of an axis of a result set (outside code): the members that the risk mid tier calls. */
public interface AxisInterface {
    int getTupleCount() throws OLAPException;

    String[] getAxisHeaders() throws OLAPException;

    TupleInterface getTuple(int index) throws OLAPException;

    TupleInterface[] getTuples(int index, int count) throws OLAPException;

    String[] getUniqueLevelNames() throws OLAPException;

    int getAxisNumber() throws OLAPException;
}
