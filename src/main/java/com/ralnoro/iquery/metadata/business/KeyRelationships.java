package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The relationships that the unique and foreign keys of data source tables imply: the joins that a
 * table could take part in.
 */
public interface KeyRelationships
{
    /** The joins that the keys of the table and of the other tables known here make possible. */
    @Nonnull
    List<Join> getPotentialJoins(DataSourceTable dataSourceTable) throws MetadataException;
}
