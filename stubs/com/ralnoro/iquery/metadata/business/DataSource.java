/*
 * Stand-in for the platform query engine's data source of a business model (com.ralnoro.iquery.metadata.business.DataSource), a type that
 * 020's business model names; its members are those of an item with an id.
 */
package com.ralnoro.iquery.metadata.business;

public interface DataSource extends ModelItemWithIdentity {

    // ---- members used by the cycle's callers
    com.ralnoro.iquery.metadata.physical.AccessPath getAccessPath();

    String getSasName() throws com.ralnoro.iquery.metadata.MetadataException;

    com.ralnoro.iquery.metadata.physical.Server getServer();

    /** The data source's own access path (not a copy). */
    com.ralnoro.iquery.metadata.physical.AccessPath getAbstractAccessPath();
}
