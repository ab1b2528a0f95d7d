/*
 * Stand-in for the platform query engine's physical server (com.ralnoro.iquery.metadata.physical.Server): the members
 * that 020's server identification reads (whether the server is resolved, its class identifier and version).
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

public interface Server
{
    boolean isUnresolved();
    String getClassId() throws MetadataException;
    String getVersion() throws MetadataException;
}
