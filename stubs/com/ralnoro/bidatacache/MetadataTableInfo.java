/*
 * Stand-in for the platform data cache's table metadata (com.ralnoro.bidatacache.MetadataTableInfo), which 020's
 * bidata.model table info implements: a serializable description of a table. No member is called through it yet.
 */
package com.ralnoro.bidatacache;

public interface MetadataTableInfo extends java.io.Serializable
{
}
