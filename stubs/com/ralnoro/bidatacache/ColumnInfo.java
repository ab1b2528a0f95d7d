/*
 * Stand-in for the platform data cache's column info (com.ralnoro.bidatacache.ColumnInfo), the cache's view of a
 * column: MetadataColumnInfo is one. No member is called on it.
 */
package com.ralnoro.bidatacache;

public interface ColumnInfo extends java.io.Serializable
{
}
