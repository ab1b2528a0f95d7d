package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage API (outside code): a cube of the OLAP metadata. Only the members that the suite calls; no OLAP server is reached here. */
public interface CubeInterface {

    boolean isDrillThroughEnabled() throws OLAPException;
}
