package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP data set (outside code): a cube query's result, read through its axes' metadata. */
public interface OLAPDataSetInterface {

    /** The metadata of the result's axes. */
    ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;

    /** The metadata of the server that answered. */
    MetadataInterface getDatabaseMetadata() throws OLAPException;

    /** The name of the cube queried. */
    String getCubeName() throws OLAPException;
}
