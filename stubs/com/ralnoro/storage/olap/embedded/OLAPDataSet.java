package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/** Stand-in for the platform's embedded OLAP data set (outside code): the data model of a result set, which answers for it. */
public class OLAPDataSet implements ResultSetInterface {
    private ResultSetInterface resultSet;

    public OLAPDataSet() {
    }

    public OLAPDataSet(ResultSetInterface resultSet) {
        this.resultSet = resultSet;
    }

    public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
        return resultSet.getResultSetMetadata();
    }

    public Object[] getCells(long startCell, long endCell) throws OLAPException {
        return resultSet.getCells(startCell, endCell);
    }

    public String[] getFormattedCells(long startCell, long endCell) throws OLAPException {
        return resultSet.getFormattedCells(startCell, endCell);
    }

    public long getCellCount() throws OLAPException {
        return resultSet.getCellCount();
    }
}
