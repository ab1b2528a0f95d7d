/*
 * Stand-in for the platform data cache's column hierarchy metadata
 * (com.ralnoro.bidatacache.MetadataColumnHierarchyInfo): a named hierarchy of a table's columns.
 */
package com.ralnoro.bidatacache;

public interface MetadataColumnHierarchyInfo extends java.io.Serializable
{
    String getName();
}
