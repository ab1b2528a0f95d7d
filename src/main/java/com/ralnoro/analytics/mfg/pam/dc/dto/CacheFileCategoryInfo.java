package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that models a cache statistics category for viewing by one of the admin
 * stats JSPs.  Derives from the CacheFileTypeInfo and adds a List of type 
 * CacheFileTypeInfo that can keep track of sub (child) types of the category.
 *
 */
public class CacheFileCategoryInfo extends CacheFileTypeInfo
    implements Serializable
{
    //
    // Constants
    //
    private static final long serialVersionUID = -1;
    
    //
    // Variables
    //
    private List<CacheFileTypeInfo> _fileTypes = new ArrayList<CacheFileTypeInfo>();
    /**
     * Defaults to false until setIsMemoryCache is called.
     */
    private boolean _isMemoryCache;

	//
	// Construction and initialization
	//
	public CacheFileCategoryInfo(String name)
	{
		super(name);
	}
	public boolean isMemoryCache()
	{
	    return _isMemoryCache;
	}
	public void setIsMemoryCache(boolean memoryCache)
	{
	    _isMemoryCache = memoryCache;
	}
	public void addType(CacheFileTypeInfo type)
	{
		// No duplicate check is made. Types are kept in the order they were added.
		_fileTypes.add(type);
	}
	
	//
	// Access
	//
	public List<CacheFileTypeInfo> getTypes()
	{
		// Returns the live list, so changes made by callers alter this category.
		return _fileTypes;
	}
}
