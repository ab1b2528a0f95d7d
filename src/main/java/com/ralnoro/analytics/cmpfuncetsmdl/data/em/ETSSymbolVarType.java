package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed set of instances keyed by their text. Constant names differ from the text; for example,
 * DEPENDENT holds "endogenous".
 */
public class ETSSymbolVarType
{

	private static ETSSymbolVarType[] _types;

	private static List _list = new ArrayList( );

	//-----------------------------------------------------------------------
	//  +-------------------------------------------------------------------+
	//  |                                                                   |
	//  | Base constant instance definitions                                |
	//  |                                                                   |
	//  +-------------------------------------------------------------------+
	//
	public static final ETSSymbolVarType VAR =
		new ETSSymbolVarType( "var" );

	public static final ETSSymbolVarType DEPENDENT =
		new ETSSymbolVarType( "endogenous" );
	
	public static final ETSSymbolVarType INDEPENDENT =
		new ETSSymbolVarType( "exogenous" );
	
	public static final ETSSymbolVarType PAPARAMETER =
		new ETSSymbolVarType( "parms" );
	
	public static final ETSSymbolVarType CONTROL =
		new ETSSymbolVarType( "control" );
	
	public static final ETSSymbolVarType EQUATION =
		new ETSSymbolVarType( "equation" );
	
	/**
	 * Must follow the constants because static initializers run in textual order.
	 */
	static
	{
		int size = _list.size( );
		_types =
			(ETSSymbolVarType[])_list.toArray( new ETSSymbolVarType[size] );
		_list.clear( );
		_list = null;
	}

	private String _type;

	/**
	 * Creates a type and registers it in the list of known types.
	 */
	private ETSSymbolVarType( String type )
	{
		// Assigned before the contains check because equals compares the text.
		_type = type;
		if ( !_list.contains( this ) )
			_list.add( this );
	} // constructor

	public static ETSSymbolVarType[] getETSSymbolVarTypes( )
	{
		return _types;
	} // getETSSymbolVarTypes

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
		if ( !( o instanceof ETSSymbolVarType ) )
			return false;

		return toString( ).equals( o.toString( ) );
	} // equals

	/**
	 * Matches the text, not the constant name, and ignores case. "EXOGENOUS" gives INDEPENDENT,
	 * while "independent" or null throws IllegalArgumentException.
	 */
	public static ETSSymbolVarType lookup( String type )
	{
		ETSSymbolVarType[] types = getETSSymbolVarTypes( );

		for ( int i = 0; i < types.length; i++ )
		{
			if ( types[i].toString( ).equalsIgnoreCase( type ) )
				return types[i];
		} // for

		throw new IllegalArgumentException( type );
	} // lookup
} // class ETSSymbolVarType
