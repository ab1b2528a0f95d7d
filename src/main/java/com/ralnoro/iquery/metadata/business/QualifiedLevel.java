package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;

/**
 * A level of a cube as a data source of a business model holds it, qualified by the hierarchy it belongs to (a bare
 * physical level is not).
 */
public interface QualifiedLevel extends Level, ModelItemWithIdentity
{
    /** The hierarchy of the cube that the level belongs to. */
    Hierarchy getOwningHierarchy() throws MetadataException;
}
