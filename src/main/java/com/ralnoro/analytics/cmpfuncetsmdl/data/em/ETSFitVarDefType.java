package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed set of instances keyed by their text; the private constructor makes the constants below
 * the only instances.
 */
public class ETSFitVarDefType
{

	private static ETSFitVarDefType[] _types;

	private static List _list = new ArrayList();

	/**
	 * VARDEF=N
	 */
	public static final ETSFitVarDefType NUM_NONMISSING =
		new ETSFitVarDefType( "N" );

	/**
	 * VARDEF=WGT
	 */
	public static final ETSFitVarDefType SUM_OF_WEIGHT =
		new ETSFitVarDefType( "WGT" );

	/**
	 * VARDEF=DF
	 */
	public static final ETSFitVarDefType NUM_NONMISSING_MINUS_DF =
		new ETSFitVarDefType( "DF" );

	/**
	 * VARDEF=WDF
	 */
	public static final ETSFitVarDefType SUM_OF_WEIGHT_MINUS_DF =
		new ETSFitVarDefType( "WDF" );

	/**
	 * Must stay after the constants because static initializers run in textual order. Placed
	 * earlier, it would freeze an empty array.
	 */
	static
	{
		int size = _list.size( );
		_types =
			(ETSFitVarDefType[])_list.toArray( new ETSFitVarDefType[size] );
		_list.clear( );
		_list = null;
	}

	private String _type;

	/**
	 * Creates a type and registers it in the list of known types.
	 */
	private ETSFitVarDefType( String type )
	{
		// Assigned before the contains check because equals compares toString values.
		_type = type;

		if ( !_list.contains( this ) )
			_list.add( this );
	} // constructor

	public static ETSFitVarDefType[] getETSFitVarDefTypes( )
	{
		return _types;
	} // getETSFitVarDefTypes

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
		if ( !( o instanceof ETSFitVarDefType ) )
			return false;

		return toString( ).equals( o.toString( ) );
	} // equals

	/**
	 * Case-insensitive, so "wdf" gives SUM_OF_WEIGHT_MINUS_DF. Unknown or null text throws
	 * IllegalArgumentException.
	 */
	public static ETSFitVarDefType lookup( String type )
	{
		ETSFitVarDefType[] types = getETSFitVarDefTypes( );

		for ( int i = 0; i < types.length; i++ )
		{
			if ( types[i].toString( ).equalsIgnoreCase( type ) )
				return types[i];
		} // for

		throw new IllegalArgumentException( type );
	} // lookup
} // ETSFitVarDefType
