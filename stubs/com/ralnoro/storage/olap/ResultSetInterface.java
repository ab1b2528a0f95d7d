package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage interface of a result set (outside code): the members that the risk mid tier calls. */
public interface ResultSetInterface {
    ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;

    Object[] getCells(long startCell, long endCell) throws OLAPException;

    String[] getFormattedCells(long startCell, long endCell) throws OLAPException;

    long getCellCount() throws OLAPException;
}
