package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Class that models a cache statistic for viewing by one of the admin stats 
 * JSPs.  
 *
 */
public class CacheFileTypeInfo
	implements Serializable
{
    //
    // Constants
    //
    private static final long serialVersionUID = -1;
    
    //
    // Variables
    //
	private long _minSize;
	private long _maxSize;
	private long _cumSize; 
	private long _count;
	private String _name;
	private String _page;
	private String _param;
	private String _value;
	/**
	 * Transient, so the map is not serialized. After deserialization it is null, and
	 * getCollectionToWrite returns null.
	 */
	private transient Map _collectionToWrite;

	//
	// Construction and initialization
	//
	public CacheFileTypeInfo(String name)
	{
		_name = name;
	}
	public CacheFileTypeInfo(
		String name, 
		String page, 
		String param, 
		String value)
	{
	    this(name);
		_page = page;
		_param = param;
		_value = value;
	}
    //
    // Can set a map containing the cached objects.
    // If set, the map will be dumped to 
    // a list in the in memory tracker.
    // This list will be used to dump the 
    // cache to a set of files.
    //
    public CacheFileTypeInfo(String name, Map collectionToWrite)
    {
        this(name);
        _collectionToWrite = collectionToWrite;
    }
	
	//
	// Access
	//
	public long getMinSize()
	{
		return _minSize;
	}
	public void setMinSize(long size)
	{
		_minSize = size;
	}
	public long getMaxSize()
	{
		return _maxSize;
	}
	public void setMaxSize(long size)
	{
		_maxSize = size;
	}
	public long getCumSize()
	{
		return _cumSize;
	}
	/**
	 * Sizes accumulate across calls. Minimum and maximum are not derived from them; callers set
	 * those separately.
	 */
	public void incrementCumSize(long size)
	{
		_cumSize += size;
	}
	public long getCount()
	{
		return _count;
	}
	/**
	 * Adds the given amount rather than one. The parameter shadows the field, hence the this
	 * qualifier.
	 */
	public void incrementCount(long _count)
	{
		this._count += _count;
	}
	public String getName()
	{
		return _name;
	}
	public void setName(String _name)
	{
		this._name = _name;
	}
	public String getLinkPage()
	{
		return _page;
	}
	public String getLinkParam()
	{
		return _param;
	}
	public String getLinkValue()
	{
		return _value;
	}
    
    //
    // Drop the map set in the ctor so the cached objects
    // are no longer offered for writing.
    //
    public void removeCollectionToWrite()
    {
        _collectionToWrite = null;
    }
    
    //
    // When in memory tracker is saving...ask for list of 
    // cached objects to write to local drive.
    //
    public Collection getCollectionToWrite()
    {
        // Returns the map's live values view, or null when no map was given or it has been
        // removed.
        return (_collectionToWrite != null ? _collectionToWrite.values() : null);
    }
}
