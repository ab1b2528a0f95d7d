package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage interface of a result set's axes (outside code): the members that the risk mid tier calls. */
public interface ResultSetMetadataInterface {
    AxisInterface[] getAxes(int start, int length) throws OLAPException;
}
