/*
 * Gathers statistics for one kind of cache file. Callers set the minimum and maximum sizes
 * directly, while the cumulative size and the count only grow through the increment methods. A
 * type may also carry link page, parameter and value strings, or a map whose values are to be
 * written. That map is transient, so serialization drops it, and removeCollectionToWrite releases
 * it explicitly.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class CacheFileTypeInfo
	implements Serializable
{
	private static final long serialVersionUID = -1;
	
	private long _minSize;
	private long _maxSize;
	private long _cumSize;
	private long _count;
	
	private String _name;
	private String _page;
	private String _param;
	private String _value;
	
	private transient Map _collectionToWrite;
	
	public CacheFileTypeInfo(String name) {
		_name = name;
	}
	
	public CacheFileTypeInfo(String name, String page, String param, String value) {
		this(name);
		_page = page;
		_param = param;
		_value = value;
	}
	
	public CacheFileTypeInfo(String name, Map collectionToWrite) {
		this(name);
		_collectionToWrite = collectionToWrite;
	}
	
	public long getMinSize() {
		return _minSize;
	}
	
	public void setMinSize(long size) {
		_minSize = size;
	}
	
	public long getMaxSize() {
		return _maxSize;
	}
	
	public void setMaxSize(long size) {
		_maxSize = size;
	}
	
	public long getCumSize() {
		return _cumSize;
	}
	
	/**
	 * Adds to the running total; for example, increments of 100 and 250 leave 350. Nothing resets
	 * it, so a new tally needs a new instance.
	 */
	public void incrementCumSize(long size)
	{
		_cumSize += size;
	}
	
	public long getCount()
	{
		return _count;
	}
	
	public void incrementCount( long count )
	{
		_count += count;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName( String name )
	{
		_name = name;
	}
	
	public String getLinkPage() {
		return _page;
	}
	
	public String getLinkParam() {
		return _param;
	}
	
	public String getLinkValue() {
		return _value;
	}
	
	public void removeCollectionToWrite(){
		_collectionToWrite = null;
	}
	
	/**
	 * Returns the map's values view rather than a copy, or null when no map was given, it was
	 * removed, or it was lost in serialization.
	 */
	public Collection getCollectionToWrite(){
		return _collectionToWrite != null ? _collectionToWrite.values() : null;
	}
}
