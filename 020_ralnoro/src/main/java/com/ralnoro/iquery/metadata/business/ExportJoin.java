package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

/**
 * The export view of a join: the tables it joins, its type and the column pairs of its condition.
 */
public interface ExportJoin extends ExportObject<Join, ExportJoin> {

    ExportDataSource getFromTable() throws MetadataException;

    ExportDataSource getToTable() throws MetadataException;

    JoinType getJoinType() throws MetadataException;

    List<ExportJoinColumnPair> getJoinColumnPairs() throws MetadataException;
}
