package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes fire under the property names below. Initial values are reported as a space-separated
 * string under PROPERTY_SYMBOL_INITSTRING, not as a list.
 */
public class ModSymbol extends PropertySupport implements Cloneable
{
	public static final String PROPERTY_SYMBOL_SASTYPE = "Type";
	public static final String PROPERTY_SYMBOL_NAME = "Name";

	public static final String PROPERTY_SYMBOL_LENGTH = "Size";

	public static final String PROPERTY_SYMBOL_LABEL = "Label";
	public static final String PROPERTY_SAS_FORMAT = "Format";
	public static final String PROPERTY_DECLARE_TYPE = "DeclareType";
	public static final String PROPERTY_OUT_BEHAVIOR = "OutBehavior";
	public static final String PROPERTY_INSTRUMENT = "Instrument";
	public static final String PROPERTY_RETAIN = "Retain";
	public static final String PROPERTY_SYMBOL_INITLIST = "InitValueList";
	/**
	 * String version of the array.
	 */
	public static final String PROPERTY_SYMBOL_INITSTRING = "InitValueString";

	/**
	 * Symbol SAS type
	 */
	protected String _type;

	/**
	 * Symbol name
	 */
	protected String _name;

	/**
	 * Symbol length
	 */
	protected int _length;

	/**
	 * Symbol label
	 */
	protected String _label;

	/**
	 * Symbol SAS format
	 */
	protected String _format;

	/**
	 * Variable type; i.e., endogenous, exogenous, parameter, var
	 * 
	 * @see ETSSymbolVarType
	 */
	protected ETSSymbolVarType _varType = ETSSymbolVarType.VAR;

	/**
	 * Out type; i.e., keep, drop
	 * 
	 * @see ETSSymbolOutType
	 */
	protected ETSSymbolOutType _outBehavior = ETSSymbolOutType.DEFAULT;

	/**
	 * Flag indicating if symbol is an instrument
	 */
	protected boolean _isInstrument = false;

	/**
	 * Set only by loadXML, from whether an ArraySpec entry is present.
	 */
	protected boolean _isArray = false;
	
	/**
	 * Flag indicating if symbole should be retained with the passage of time.
	 */
	protected boolean _retain = false;

	/**
	 * Flag indicating symbol is system provide, e.g., time, trend.
	 */
	protected boolean _systemVariable = false;

	/**
	 * Initial collection of intital values
	 */
	protected List _initialValues = new ArrayList( );

	/**
	 * Symbol identifier hetergeneous counter.
	 */
	private static int count = 0;

	/**
	 * Symbol instance identifier.
	 */
	private int _instanceid = ++count;

	/**
	 * Leaves the name null, so getName returns null until setName or loadXML runs.
	 */
	protected ModSymbol( )
	{
		createPC( );
	}

	/**
	 * Create new symbol with the given name.
	 * 
	 * @param name
	 *           symbol name.
	 */
	public ModSymbol( String name )
	{
		setName( name );
		createPC( );
	}

	/**
	 * Create a new symbol with the given XML element.
	 * 
	 * @param xml
	 */
	public ModSymbol( MappedList xml )
	{
		// loadXML also sets the name; a missing Name entry yields the default "Symbol_" name.
		loadXML( xml );
		createPC( );
	}

	/**
	 * Get symbol name.
	 * 
	 * @return symbol name.
	 */
	public String getName( )
	{
		return _name;
	} // getName

	/**
	 * Get name from the RDO representation.
	 * 
	 * @param xmlValues
	 *           RDO representation for symbol.
	 */
	public static String getName( MappedList xmlValues )
	{
		// Reads only the Name entry without building a symbol; a null list gives null.
		if ( xmlValues == null )
			return null;

		return (String)xmlValues.get( PROPERTY_SYMBOL_NAME );
	} // getName

	/**
	 * Set symbol name; if name is null, then default to "Symbol_"+instance id.
	 * 
	 * @param name
	 *           symbol name.
	 */
	public void setName( String name )
	{
		String ov = _name;
		_name = name;
		// A null name becomes "Symbol_" plus the instance id, e.g. "Symbol_3" for the third symbol
		// constructed. Ids count up from 1 and are never reused.
		if ( _name == null )
			_name = "Symbol_" + _instanceid;
		firePropertyChange( PROPERTY_SYMBOL_NAME, ov, _name );
	} // setName

	/**
	 * Return true if variable is a system variable ; i.e., time, trend. These
	 * variables are not available for remaping.
	 * 
	 * @return true if variable is a system variable.
	 */
	public boolean isSystemVariable( )
	{
		return _systemVariable;
	}

	/**
	 * Get symbol label.
	 * 
	 * @return symbol label.
	 */
	public String getLabel( )
	{
		return _label;
	} // getLabel

	/**
	 * Set symbol label.
	 * 
	 * @param label
	 *           symbol label.
	 */
	public void setLabel( String label )
	{
		String ov = _label;
		_label = label;
		firePropertyChange( PROPERTY_SYMBOL_LABEL, ov, _label );
	} // setLabel

	/**
	 * @return Returns the VarType.
	 */
	public ETSSymbolVarType getVarType( )
	{
		return _varType;
	} // getVarType

	/**
	 * @param t
	 *           The VarType to set.
	 * @see ETSSymbolVarType
	 */
	public void setVarType( ETSSymbolVarType t )
	{
		// A null type is stored as VAR, so getVarType never returns null.
		if ( t == null )
			t = ETSSymbolVarType.VAR;
		Object ov = _varType;
		_varType = t;
		// Same text as PROPERTY_DECLARE_TYPE.
		firePropertyChange( "DeclareType", ov, t );
	} // setVarType

	/**
	 * Return true if variable is used as an instrumental variable for
	 * estimation.
	 * 
	 * @return true if variable is an instrument variable.
	 */
	public boolean isInstrument( )
	{
		return _isInstrument;
	}

	/**
	 * Set value to indicate the variable is used as an instrument.
	 * 
	 * @param t
	 *           true if symbol is an instrument.
	 */
	public void setInstrument( boolean t )
	{
		Object ov = new Boolean( _isInstrument );
		_isInstrument = t;
		firePropertyChange( PROPERTY_INSTRUMENT, ov, new Boolean( t ) );
	}

	/**
	 * Return true if the name representation of symbol is a derived value from
	 * a model equation. For example, H.x or Resid.x.
	 * 
	 * @return true if symbol is derived symbol.
	 */
	public boolean isDerivedSymbol( )
	{
		// Surrounding blanks and case are ignored, so " h.x" and "Resid.y" both count.
		String s = getName( ).trim( ).toUpperCase( );
		return s.startsWith( "H." ) || s.startsWith( "RESID." );
	}

	/**
	 * Return true if symbol is marked for retention at the passage of time;
	 * otherwise, return false.
	 * 
	 * @return true if symbol is marked for retention at the passage of time;
	 *         otherwise, return false.
	 */
	public boolean retained( )
	{
		return _retain;
	}

	/**
	 * Set symbol retention characteristics.
	 * 
	 * @param t
	 *           True sets the symbol to be retained.
	 */
	public void setRetain( boolean t )
	{
		Object ov = new Boolean( _retain );
		_retain = t;
		firePropertyChange( PROPERTY_RETAIN, ov, new Boolean( t ) );
	}

	/**
	 * @return Returns the OutType.
	 */
	public ETSSymbolOutType getOutType( )
	{
		return _outBehavior;
	} // getOutType

	/**
	 * @param t
	 *           The OutType to set.
	 */
	public void setOutType( ETSSymbolOutType t )
	{
		// A null type is stored as DEFAULT, so getOutType never returns null.
		if(t == null)
			t = ETSSymbolOutType.DEFAULT;
		Object ov = _outBehavior;
		_outBehavior = t;
		firePropertyChange( PROPERTY_OUT_BEHAVIOR, ov, t );
	} // setOutType

	/**
	 * Get symbol length.
	 * 
	 * @return symbol length.
	 */
	public int getLength( )
	{
		return _length;
	}

	/**
	 * Set symbol length.
	 * 
	 * @param length
	 *           symbol length.
	 */
	public void setLength( int length )
	{
		int ov = _length;
		_length = length;
		firePropertyChange( PROPERTY_SYMBOL_LENGTH, new Integer( ov ),
			new Integer( _length ) );
	}

	/**
	 * Get symbol sas format specifier
	 * 
	 * @return symbol sas format specifier
	 */
	public String getSasFormat( )
	{
		return _format;
	}

	/**
	 * Set symbol sas format specifier.
	 * 
	 * @param sasFormat
	 *           symbol sas format spe
	 */
	public void setSasFormat( String sasFormat )
	{
		String ov = _format;
		_format = sasFormat;
		firePropertyChange( PROPERTY_SAS_FORMAT, ov, _format );
	}

	/**
	 * Return a String of the internal value collection. Each value is separated
	 * by a space.
	 * 
	 * @return a String representation of the interal value collection.
	 */
	public String getIntialValuesAsString( )
	{
		// Values are joined by single spaces: [1.0, 2.5] gives "1.0 2.5", and an empty list gives
		// "".
		int size = _initialValues == null ? 0 : _initialValues.size( );
		StringBuffer results = new StringBuffer( "" );

		for ( int i = 0; i < size; i++ )
		{
			if ( i > 0 )
			{
				results.append( " " );
			}

			results.append( _initialValues.get( i ) );
		}

		return results.toString( );
	}

	/**
	 * Return a list of the initial values. Results cannot be directly updated to
	 * affect the collection of initial values. Use add/remove methods.
	 * 
	 * @return a list of the initial values.
	 */
	public Double[] getInitialValues( )
	{
		// The array is a copy, so writing to it leaves the symbol unchanged.
		Double[] results = new Double[_initialValues.size( )];
		results = (Double[])_initialValues.toArray( results );
		return results;
	}

	/**
	 * Add the given value to the initinal value list. Ignored if the given value
	 * is null.
	 * 
	 * @param d
	 *           value to add to the collection.
	 */
	public void addInitialValue( Double d )
	{
		// TODO, need to make sure types match ??? are we going to store arrays?
		// TODO add code to handle 1,2,3 or 1 2 3 for getting the string.
		if ( d == null )
			return;
		// The old string is captured before the change so listeners receive both states.
		String oldStrValue = getIntialValuesAsString( );
		_initialValues.add( d );
		firePropertyChange( PROPERTY_SYMBOL_INITSTRING, oldStrValue,
			getIntialValuesAsString( ) );

	}

	/**
	 * Convenience method for setting a single intial value.
	 * 
	 * @param value
	 */
	public void setInitialValues( Double value )
	{
		// A null value leaves the list empty because null entries are skipped.
		Double[] v = new Double[1];
		v[0] = value;
		setInitialValues( v );
	}

	/**
	 * The the collection of values for initialization.
	 * 
	 * @param values
	 *           the collection of values for initialization.
	 */
	public void setInitialValues( Double[] values )
	{
		String oldStrValue = getIntialValuesAsString( );

		if ( _initialValues != null )
		{
			_initialValues.clear( );
		}
		else
		{
			_initialValues = new ArrayList( );
		}

		// A null array clears all values; null elements are skipped.
		int size = values != null ? values.length : 0;

		for ( int i = 0; i < size; i++ )
		{

			if ( values[i] != null )
				_initialValues.add( values[i] );

		}

		firePropertyChange( PROPERTY_SYMBOL_INITSTRING, oldStrValue,
			getIntialValuesAsString( ) );
	}

	/**
	 * Set the intial values from a String of values separated by spaces,
	 * e.g., 1 2 3
	 * 
	 * @param valueStr
	 */
	public void setInitialValues( String valueStr )
	{


		// A null string clears the values without firing a change event.
		if ( valueStr == null )
		{
			_initialValues.clear( );
			return;
		}

		// Splits on single spaces and drops tokens that do not parse. "1 x 2.5" gives [1.0, 2.5],
		// and "1,2" gives no values at all.
		String[] values = valueStr.split( " " );

		ArrayList dvalues = new ArrayList( );
		for ( int i = 0; i < values.length; i++ )
		{
			try
			{
				Double d = Double.valueOf( values[i].trim( ) );
				dvalues.add( d );
			}
			catch ( NumberFormatException e )
			{
				// ignore entries that are not numbers
			}

		}

		Double[] foo = new Double[dvalues.size( )];
		foo = (Double[])dvalues.toArray( foo );
		setInitialValues( foo );
	}

	/**
	 * Remove the value from the intial value set. Ignored if the given value is
	 * null.
	 * 
	 * @param d
	 *           value to remove from the collection.
	 */
	public void removeInitialValue( Double d )
	{
		if ( d == null )
			return;
		String oldStrValue = getIntialValuesAsString( );
		// Removes only the first equal value; any duplicates remain.
		_initialValues.remove( d );
		firePropertyChange( PROPERTY_SYMBOL_INITSTRING, oldStrValue,
			getIntialValuesAsString( ) );
	}

	/**
	 * Load symbol from xml mapped list collection.
	 * 
	 * @param xmlValues
	 */
	public void loadXML( final MappedList xmlValues )
	{
		if ( xmlValues == null )
			return;

		setName( (String)xmlValues.get( PROPERTY_SYMBOL_NAME ) );
		setSasFormat( (String)xmlValues.get( PROPERTY_SAS_FORMAT ) );
		// Length arrives as a Double and is truncated, so 8.0 gives 8. A missing entry keeps the
		// current length.
		Double l = (Double)xmlValues.get( PROPERTY_SYMBOL_LENGTH );
		if ( l != null )
			setLength( l.intValue( ) );
		setLabel( (String)xmlValues.get( PROPERTY_SYMBOL_LABEL ) );
		// Assigned directly, so no change event fires for the SAS type.
		_type = (String)xmlValues.get( PROPERTY_SYMBOL_SASTYPE );

		// Flag2 is a bit set: 0x80 marks a system variable and 0x8 marks retain. For example, 136
		// sets both, and a missing entry clears both. Neither field fires an event.
		Double flag2 = (Double)xmlValues.get( "Flag2" );

		// is sys var flag is set on.
		_systemVariable = flag2 != null && ( ( flag2.intValue( ) & 0x80 ) == 0x80 );
		_retain = flag2 != null && ( ( flag2.intValue( ) & 0x8 ) == 0x8 );

		DefaultMappedList arrayDef =
			(DefaultMappedList)xmlValues.get( "ArraySpec" );
		_isArray = arrayDef != null;

		// Initial values are not read from the list; any existing ones are dropped without an
		// event.
		if ( _initialValues != null )
		{
			_initialValues.clear( );
		}
		else
		{
			_initialValues = new ArrayList( );
		}

	} // loadXML

	/**
	 * Return true if the symbol is an array representation.
	 * 
	 * @return true if the symbol is an array representation.
	 */
	public boolean isArray( )
	{
		return _isArray;
	}

	/**
	 * Return a clone for the symbol. Cloning a symbol is always permissible.
	 * Make sure that the duplicate name is resolved before applying the symbol
	 * to the model.
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone( )
	{
		ModSymbol retval = null;
		retval = (ModSymbol)super.clone( );

		if ( retval == null )
			retval = new ModSymbol( _name );

		// Clone internal attributes; the initial values are copied into an
		// independent collection holding the same values.
		retval._type = _type;
		retval._name = _name;
		retval._length = _length;
		retval._label = _label;
		retval._format = _format;
		retval._varType = _varType;
		retval._outBehavior = _outBehavior;
		retval._isInstrument = _isInstrument;
		retval._isArray = _isArray;
		retval._retain = _retain;
		retval._systemVariable = _systemVariable;

		// A fresh list, so adding or removing values on the clone leaves the original unchanged.
		// The Double elements themselves are shared.
		retval._initialValues = new ArrayList( ); // create independent collection
		retval._initialValues.addAll( _initialValues ); // load new collection with the current values
			

		return retval;
	}
}
