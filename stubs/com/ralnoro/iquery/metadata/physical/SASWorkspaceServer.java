/*
 * Stand-in for the platform query engine's SAS workspace server (com.ralnoro.iquery.metadata.physical.SASWorkspaceServer):
 * a software server that runs SAS code; no member of its own is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface SASWorkspaceServer extends SoftwareServer {

    // ---- members used by the cycle's callers
    /** The libraries the server defines. */
    java.util.List<SASLibrary> getSasLibraries() throws com.ralnoro.iquery.metadata.MetadataException;
}
