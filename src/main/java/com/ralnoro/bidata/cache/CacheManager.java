package com.ralnoro.bidata.cache;

/**
 * The caches of the data layer, one of each for the application.
 */
public class CacheManager
{
	private static final CacheManager INSTANCE = new CacheManager();

	private final ColumnInfoCache _columnInfoCache = new ColumnInfoCache();

	public static CacheManager getInstance()
	{
		return INSTANCE;
	}

	public ColumnInfoCache getColumnInfoCache()
	{
		return _columnInfoCache;
	}
}
