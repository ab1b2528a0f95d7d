package com.ralnoro.iquery.metadata.business;

/**
 * Two columns that a join's condition sets equal: one of the join's from table, one of its to table.
 */
public interface ExportJoinColumnPair {

    QualifiedColumn getFromColumn();

    QualifiedColumn getToColumn();
}
