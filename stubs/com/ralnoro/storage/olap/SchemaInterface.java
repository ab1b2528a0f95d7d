package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage API (outside code): a schema of the OLAP metadata. Only the members that the suite calls; no OLAP server is reached here. */
public interface SchemaInterface {

    String getName() throws OLAPException;

    String getLabel() throws OLAPException;

    CubeInterface[] getCubes() throws OLAPException;

    MetadataInterface getMetadata() throws OLAPException;

    Filter getFilter() throws OLAPException;
}
