package com.ralnoro.bidata.cache;

import com.ralnoro.bidatacache.TableInfo;
import com.ralnoro.services.user.UserContextInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The table and column info of the data sources, by table id, kept for all users of the
 * application. A table that nothing has put in the cache has no info.
 */
public class ColumnInfoCache
{
	private final Map<String, TableInfo> _tableInfoMap = new HashMap<String, TableInfo>();

	/**
	 * The info of the table, or null when the cache holds none.
	 */
	public TableInfo getTableInfo(UserContextInterface userContext, String tableId) throws ColumnInfoException
	{
		return getTableInfo(userContext, tableId, false);
	}

	/**
	 * The info of the table; bypassing the cache drops what it holds for the table, so that it is
	 * read again.
	 */
	public synchronized TableInfo getTableInfo(UserContextInterface userContext, String tableId, boolean bypassCache) throws ColumnInfoException
	{
		if (tableId == null)
		{
			throw new ColumnInfoException("No table id");
		}
		if (bypassCache)
		{
			_tableInfoMap.remove(tableId);
		}
		return _tableInfoMap.get(tableId);
	}

	/**
	 * Keeps the info of the table.
	 */
	public synchronized void putTableInfo(String tableId, TableInfo tableInfo)
	{
		_tableInfoMap.put(tableId, tableInfo);
	}
}
