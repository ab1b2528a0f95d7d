package com.ralnoro.iquery.metadata.physical;

/**
 * A unique key of a physical table. A column answers its keys by their class.
 */
public interface UniqueKey extends Key {
}
