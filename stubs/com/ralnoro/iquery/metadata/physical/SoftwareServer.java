/*
 * Stand-in for the platform query engine's software server (com.ralnoro.iquery.metadata.physical.SoftwareServer):
 * a server of the metadata server; its logical server.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.iquery.metadata.MetadataException;

public interface SoftwareServer extends Server, PhysicalResource {

    LogicalServerInterface getLogicalServerInterface() throws MetadataException;
}
