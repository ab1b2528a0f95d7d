package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

/**
 * A data selection whose joins can be given explicitly: the query joins its data sources through these
 * joins, in their order, instead of the joins it would choose.
 */
public interface ExplicitJoinPathSupport {

    /** The joins given, or null where the selection chooses its own. */
    List<Join> getExplicitJoinPath();

    void setExplicitJoinPath(List<Join> joins) throws MetadataException;
}
