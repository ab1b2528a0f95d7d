package com.ralnoro.storage.olap;

import java.util.Date;

/** Stand-in for the platform's OLAP storage API (outside code): an entity of the OLAP metadata (dimension, hierarchy, level, measure). Only the members that the suite calls; no OLAP server is reached here. */
public interface MetadataEntityInterface {

    MetadataInterface getMetadata() throws OLAPException;

    String getName() throws OLAPException;

    String getLabel() throws OLAPException;

    String getUniqueName() throws OLAPException;

    String getDescription() throws OLAPException;

    Date getCreationDateTime() throws OLAPException;

    Date getUpdateDateTime() throws OLAPException;

    Filter getFilter() throws OLAPException;

    CubeInterface getCube() throws OLAPException;

    SchemaInterface getSchema() throws OLAPException;
}
