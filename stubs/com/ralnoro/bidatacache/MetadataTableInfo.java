/*
 * Stand-in for the platform data cache's table metadata (com.ralnoro.bidatacache.MetadataTableInfo), which 020's
 * bidata.model table info implements: a serializable description of a table (when it was last updated, its extended
 * attributes as name and value pairs, its columns); it is one of the cache's TableInfo.
 */
package com.ralnoro.bidatacache;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface MetadataTableInfo extends TableInfo
{
    Date getLastUpdate();

    List<Map.Entry<String, String>> getExtendedAttributes();

    MetadataColumnInfo[] getColumns();
}
