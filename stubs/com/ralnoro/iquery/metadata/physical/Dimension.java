/*
 * Stand-in for the platform query engine's dimension of a cube (com.ralnoro.iquery.metadata.physical.Dimension):
 * its hierarchies, cube, unique name and kind.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;
import java.util.List;

public interface Dimension extends PhysicalResource {

    List<Hierarchy> getHierarchies() throws MetadataException;

    Cube getOwningCube() throws MetadataException;

    String getDimensionUniqueName() throws MetadataException;

    /** The dimension's unique name on the OLAP server (its default hierarchy's). */
    String getUniqueName() throws MetadataException;

    /** The unique name under which the dimension's all member is found. */
    String getUniqueNameWithHierarchyAllMember() throws MetadataException;

    /** The kind of the dimension (the OLAP server's number: regular, time, measures ...). */
    int getDimensionType() throws MetadataException;
}
