/*
 * Stand-in for the platform data cache's cached table entry (com.ralnoro.bidatacache.TableInfoExt), which holds a
 * table's info: callers read that table info.
 */
package com.ralnoro.bidatacache;

public interface TableInfoExt
{
    TableInfo getTableInfo();
}
