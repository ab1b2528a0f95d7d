/*
 * Holds the two sides of one equality in a join condition, fixed at construction, and prints them
 * as that equality.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.ExportJoinColumnPair;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;

/**
 * Two columns that a join's condition sets equal.
 */
class ExportJoinColumnPairImpl implements ExportJoinColumnPair {

    private final QualifiedColumn _fromColumn;
    private final QualifiedColumn _toColumn;

    ExportJoinColumnPairImpl(QualifiedColumn fromColumn, QualifiedColumn toColumn) {
        _fromColumn = fromColumn;
        _toColumn = toColumn;
    }

    @Override
    public QualifiedColumn getFromColumn() {
        return _fromColumn;
    }

    @Override
    public QualifiedColumn getToColumn() {
        return _toColumn;
    }

    @Override
    public String toString() {
        // Uses each column's own toString, so columns printing as A.ID and B.ID give "A.ID =
        // B.ID"; a null side prints as "null".
        return _fromColumn + " = " + _toColumn;
    }
}
