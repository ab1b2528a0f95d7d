package com.ralnoro.iquery.metadata.physical;

/**
 * The key of an index of a physical table. A column answers its keys by their class.
 */
public interface IndexKey extends Key {
}
