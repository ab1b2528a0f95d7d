package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;

import java.util.List;

/**
 * The export view of a join: the tables it joins, its type, its condition and the column pairs of it.
 */
public interface ExportJoin extends ExportObject<Join, ExportJoin> {

    ExportDataSource getFromTable() throws MetadataException;

    ExportDataSource getToTable() throws MetadataException;

    JoinType getJoinType() throws MetadataException;

    ConditionalExpression getJoinCondition() throws MetadataException;

    List<ExportJoinColumnPair> getJoinColumnPairs() throws MetadataException;
}
