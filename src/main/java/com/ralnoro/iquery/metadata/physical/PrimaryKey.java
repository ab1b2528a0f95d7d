package com.ralnoro.iquery.metadata.physical;

/**
 * The primary key of a physical table. A column answers its keys by their class.
 */
public interface PrimaryKey extends Key {
}
