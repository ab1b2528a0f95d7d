package com.ralnoro.iquery.metadata.physical;

/**
 * A foreign key of a physical table, which refers to a unique key of another table. A column answers its keys by their class.
 */
public interface ForeignKey extends Key {
}
