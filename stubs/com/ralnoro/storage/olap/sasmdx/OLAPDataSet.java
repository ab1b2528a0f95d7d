package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/** Stand-in for the platform's OLAP storage API (outside code): the data set that an MDX query on the OLAP server answers. Only the members that the suite calls; no OLAP server is reached here. */
public class OLAPDataSet implements OLAPDataSetInterface {

    public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
        throw new OLAPException("no OLAP server here");
    }

    public MetadataInterface getDatabaseMetadata() throws OLAPException {
        throw new OLAPException("no OLAP server here");
    }

    public String getCubeName() throws OLAPException {
        throw new OLAPException("no OLAP server here");
    }

    /** Nothing is open here. */
    public void close() throws OLAPException {
    }
}
