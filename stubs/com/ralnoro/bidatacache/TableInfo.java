/*
 * Stand-in for the platform data cache's table info (com.ralnoro.bidatacache.TableInfo), the cache's view of a
 * table: MetadataTableInfo is one; callers read when it was last updated.
 */
package com.ralnoro.bidatacache;

import java.util.Date;

public interface TableInfo extends java.io.Serializable
{
    Date getLastUpdate();
}
