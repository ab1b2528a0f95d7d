/*
 * Stand-in for the platform query engine's cube of an OLAP server (com.ralnoro.iquery.metadata.physical.Cube), a type that
 * 020's business model names; its schema, name, type, dimensions and measures.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;
import java.util.List;

public interface Cube extends PhysicalResource {
    OlapSchema getOwningOlapSchema() throws MetadataException;

    String getCubeName() throws MetadataException;

    String getCubeType() throws MetadataException;

    List<Dimension> getDimensions() throws MetadataException;

    List<Measure> getMeasures() throws MetadataException;

    /** Whether the cube has been built on its OLAP server. */
    boolean isOLAPCubeBuilt();
}
