/*
 * Stand-in for the platform query engine's key of a table (primary, foreign or unique) (com.ralnoro.iquery.metadata.physical.Key);
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Key {
}
