package com.ralnoro.iquery.metadata.physical;

/**
 * The key of a table relationship (the columns that relate two physical tables). A column answers its keys by their class.
 */
public interface TableRelationshipKey extends Key {
}
