/*
 * Groups cache file types under a named category and extends CacheFileTypeInfo, so the category
 * also keeps its own size and count figures. addType appends types in call order, and getTypes
 * returns the live list, so callers share it. A flag marks the category as a memory cache.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheFileCategoryInfo
	extends CacheFileTypeInfo
	implements Serializable
{
	private static final long serialVersionUID = -1;
	
	private List<CacheFileTypeInfo> _fileTypes;
	private boolean _isMemoryCache;
	
	public CacheFileCategoryInfo(String name) {
		super(name);
		_fileTypes = new ArrayList<CacheFileTypeInfo>();
	}
	
	public boolean isMemoryCache() {
		return _isMemoryCache;
	}
	
	public void setIsMemoryCache(boolean memoryCache) {
		_isMemoryCache = memoryCache;
	}
	
	public void addType(CacheFileTypeInfo type) {
		_fileTypes.add(type);
	}
	
	public List<CacheFileTypeInfo> getTypes() {
		return _fileTypes;
	}
}
