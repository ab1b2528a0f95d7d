package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

/**
 * A member of a level of an OLAP hierarchy: its unique name and caption, its dimension, its children and
 * the number of its level.
 */
public interface Member extends PhysicalResource {

    String getMemberUniqueName() throws MetadataException;

    String getMemberCaption() throws MetadataException;

    Dimension getOwningDimension() throws MetadataException;

    List<Member> getChildrenMembers() throws MetadataException;

    /** The number of the member's children. */
    int getChildrenCardinality() throws MetadataException;

    /** The number of the member's level in its hierarchy. */
    int getParentLevel() throws MetadataException;

    /** The engine's type of the member's values. */
    int getExpressionType() throws MetadataException;
}
