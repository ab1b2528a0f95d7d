package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * A named set of members of a cube, defined on one hierarchy.
 */
public interface NamedSet extends PhysicalResource {

    Hierarchy getOwningHierarchy() throws MetadataException;
}
