package com.ralnoro.graphics.components;

import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/** Stand-in for the platform's graph view of an OLAP data set (outside code): wraps the data set it shows. */
public class GraphOLAPDataSet implements OLAPDataSetInterface {
    private final OLAPDataSetInterface delegate;

    public GraphOLAPDataSet(OLAPDataSetInterface delegate) { this.delegate = delegate; }

    /** The data set wrapped. */
    public OLAPDataSetInterface getDelegateModel() { return delegate; }

    public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException { return delegate.getResultSetMetadata(); }

    public com.ralnoro.storage.olap.MetadataInterface getDatabaseMetadata() throws OLAPException { return delegate.getDatabaseMetadata(); }

    public String getCubeName() throws OLAPException { return delegate.getCubeName(); }
}
