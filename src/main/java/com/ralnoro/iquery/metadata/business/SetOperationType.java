package com.ralnoro.iquery.metadata.business;

/**
 * The set operation that combines the rows of the data selections of a {@link SetOperationDataSelection}.
 * UNION drops duplicate rows, UNION_ALL keeps them.
 */
public enum SetOperationType {
    UNION("UNION"),
    UNION_ALL("UNION ALL"),
    INTERSECT("INTERSECT"),
    EXCEPT("EXCEPT");

    private final String _sqlKeyword;

    private SetOperationType(String sqlKeyword) {
        _sqlKeyword = sqlKeyword;
    }

    /** The operator's SQL keyword(s). */
    public String getSQLKeyword() {
        return _sqlKeyword;
    }
}
