/*
 * Process-wide singleton cache of Function objects, keyed first by catalog name and then by
 * function name in a static two-level HashMap. It also offers helpers that split a dotted catalog
 * entry name.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class FunctionCache
{
	private static final FunctionCache _cache = new FunctionCache();
	
	private static Map _map = new HashMap();

	public static FunctionCache getInstance()
	{
		return _cache;
	}
	
	private FunctionCache() {}
	
	public Function getFunction(String catalogName,
								String name)
	{
		Map map = (Map) _map.get(catalogName);
		if (map == null) {
			return null;
		}
		return (Function) map.get(name);
	}
	
	public Function putFunction(String catalogName, Function function)
	{
		Map map = (Map) _map.get(catalogName);
		if (map == null) {
			map = new HashMap();
			_map.put(catalogName, map);
		}
		// Entries are keyed by the function's current name, so a later put with the same name in
		// the same catalog replaces the earlier entry.
		map.put(function.getName(), function);
		return function;
	}
	
	public void clear(String catalogName)
	{
		_map.remove(catalogName);
	}
	
	public void clear()
	{
		_map.clear();
	}
	
	// Utility methods to pull apart SASCatalogs and SASCatalogEntries
	public String getCatalogEntryName( String catalogEntryName )
	{
		String catEntryName = catalogEntryName;
		StringTokenizer st = new StringTokenizer( catalogEntryName, "." );
		
		// Only a four-part name such as a.b.c.d loses its last part, giving a.b.c; a name with any
		// other number of parts is returned unchanged.
		if (st.countTokens( ) == 4)
		{
			int offset = catalogEntryName.lastIndexOf( "." );
			catEntryName = catalogEntryName.substring( 0, offset );
		}
		return catEntryName;
	}
	
	public String getCatalogEntryType( String catalogEntryName )
	{
		String catEntryName = "";
		StringTokenizer st = new StringTokenizer( catalogEntryName, "." );
		
		// For four parts this returns the last one, e.g. d from a.b.c.d; for any other count it
		// returns the empty string.
		if (st.countTokens( ) == 4)
		{
			int offset = catalogEntryName.lastIndexOf( "." );
			catEntryName = catalogEntryName.substring( offset + 1, catalogEntryName.length( ) );
		}
		return catEntryName;
	}
}
