package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage API (outside code): the metadata of an OLAP server (cubes, schemas and members selected by a filter). Only the members that the suite calls; no OLAP server is reached here. */
public interface MetadataInterface {

    CubeInterface[] getCubes(Filter filter) throws OLAPException;

    CubeInterface getCube(Filter filter) throws OLAPException;

    SchemaInterface getSchema(Filter filter) throws OLAPException;

    /** The members that the filter selects, from the given index, at most count of them (-1: all). */
    MemberInterface[] getMembers(Filter filter, int start, int count) throws OLAPException;
}
