package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed set of instances keyed by their text; DEFAULT holds the empty text.
 */
public class ETSSymbolOutType
{

	private static ETSSymbolOutType[] _types;

    /**
     * Loads the bundle holding the keys that getUiName reads, before any instance is built.
     */
    static
    {
    	ResourceManager.loadBundle(FCmpDataEmKeys.class);
        }

	private static List _list = new ArrayList( );

	//-----------------------------------------------------------------------
	//  +-------------------------------------------------------------------+
	//  |                                                                   |
	//  | Base constant instance definitions                                |
	//  |                                                                   |
	//  +-------------------------------------------------------------------+
	//
	public static final ETSSymbolOutType DROP =
		new ETSSymbolOutType( "drop" );

	public static final ETSSymbolOutType KEEP =
		new ETSSymbolOutType( "keep" );
	
    public static final ETSSymbolOutType OUTVAR =
			new ETSSymbolOutType( "outvar" );
    
    public static final ETSSymbolOutType DEFAULT =
			new ETSSymbolOutType( "" );

	/**
	 * Must follow the constants because static initializers run in textual order.
	 */
	static
	{
		int size = _list.size( );
		_types =
			(ETSSymbolOutType[])_list.toArray( new ETSSymbolOutType[size] );
		_list.clear( );
		_list = null;
	}

	private String _type;

	/**
	 * Creates a type and registers it in the list of known types.
	 */
	private ETSSymbolOutType( String type )
	{
		// Assigned before the contains check because equals compares the text.
		_type = type;
		if ( !_list.contains( this ) )
			_list.add( this );
	} // constructor

	public static ETSSymbolOutType[] getETSSymbolOutTypes( )
	{
		return _types;
	} // getETSSymbolOutTypes

	/*
	 * @return A string representation of the type. <p> These toString values
	 * are intended for internal use and are not externalized.
	 */
	public String toString( )
	{
		return _type;
	} // toString

	public boolean equals( final Object o )
	{
		if ( !( o instanceof ETSSymbolOutType ) )
			return false;

		return toString( ).equals( o.toString( ) );
	} // equals

	/**
	 * Case-insensitive, and lookup("") returns DEFAULT. Null or unknown text throws
	 * IllegalArgumentException.
	 */
	public static ETSSymbolOutType lookup( String type )
	{
		ETSSymbolOutType[] types = getETSSymbolOutTypes( );

		for ( int i = 0; i < types.length; i++ )
		{
			if ( types[i].toString( ).equalsIgnoreCase( type ) )
				return types[i];
		} // for

		throw new IllegalArgumentException( type );
	} // lookup
	
	/**
	 * Get the UI display name for the type.
	 * @return the UI display name for the type.
	 */
	public String getUiName()
	{
		String key = null;
		if(_type != null && _type.trim().length()>0)
		{
			// For example, "keep" gives "FCmp.ETSSymbolOutType.keep.txt". DEFAULT has blank text
			// and builds no key.
			key = "FCmp.ETSSymbolOutType." + _type.trim() + ".txt";
		}

		String result = null;
		if(key != null)
		{
			try
			{
				result = ResourceManager.getString(key);
			}
			catch (Exception e) {}
		}
		// A missing key, an exception from the lookup, or the blank DEFAULT type all fall back to
		// the default text.
		if(result == null)
		{
			result = ResourceManager.getString(FCmpDataEmKeys.FCMP_ETS_SYM_OUT_DEFAULT_TYPE);
		}
		return result;
	}
} // class ETSSymbolOutType
