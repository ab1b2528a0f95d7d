package com.ralnoro.iquery.metadata.physical;

/**
 * An index of a physical table.
 */
public interface Index {

    /** The index's key (its columns). */
    IndexKey getKey();
}
