/*
 * Stand-in for the platform query engine's level of a hierarchy of a cube (com.ralnoro.iquery.metadata.physical.Level):
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Level extends PhysicalResource, com.ralnoro.iquery.metadata.expr.ExpressionInterface {

    // ---- members used by the cycle's callers
    String getLevelName() throws com.ralnoro.iquery.metadata.MetadataException;

    String getLevelCaption() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The level's members, in their order. */
    java.util.List<Member> getMembers() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The number of the level in its hierarchy (0 the top). */
    int getLevelNumber() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The engine's type of the level's values. */
    int getExpressionType();

    Dimension getOwningDimension() throws com.ralnoro.iquery.metadata.MetadataException;

    String getUniqueName() throws com.ralnoro.iquery.metadata.MetadataException;

    String getLevelUniqueName() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The SAS format of the level's values. */
    String getSasFormat() throws com.ralnoro.iquery.metadata.MetadataException;
}
