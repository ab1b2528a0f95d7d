package com.ralnoro.iquery.metadata;

/**
 * How many rows of one side of a join match a row of the other side. A join whose cardinality is not
 * known says UNKNOWN.
 */
public enum Cardinality {
    ONE_TO_ONE,
    ONE_TO_MANY,
    MANY_TO_ONE,
    MANY_TO_MANY,
    UNKNOWN;

    /** The cardinality seen from the other side of the join (one-to-many becomes many-to-one). */
    public Cardinality reverse() {
        switch (this) {
            case ONE_TO_MANY:
                return MANY_TO_ONE;
            case MANY_TO_ONE:
                return ONE_TO_MANY;
            default:
                return this;
        }
    }
}
