package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage interface of a tuple on an axis (outside code): the members that the risk mid tier calls. */
public interface TupleInterface {
    TupleElementInterface[] getElements(int start, int length) throws OLAPException;

    AxisInterface getAxis() throws OLAPException;

    int getTupleDepth() throws OLAPException;

    TupleElementInterface getElement(int index) throws OLAPException;
}
