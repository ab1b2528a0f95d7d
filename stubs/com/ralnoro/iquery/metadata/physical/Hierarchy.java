/*
 * Stand-in for the platform query engine's hierarchy of a dimension of a cube (com.ralnoro.iquery.metadata.physical.Hierarchy):
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Hierarchy extends PhysicalResource, com.ralnoro.iquery.metadata.expr.ExpressionInterface {

    // ---- members used by the cycle's callers
    /** The hierarchy's levels, top first. */
    java.util.List<Level> getLevels() throws com.ralnoro.iquery.metadata.MetadataException;

    String getHierarchyUniqueName() throws com.ralnoro.iquery.metadata.MetadataException;
}
