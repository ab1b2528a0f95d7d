/*
 * Holds one range statement, a symbol name with optional start and stop values kept as text, and
 * writes it as a range line of SAS code. Setters fire property events named by the PROPERTY_
 * constants, while loadXML and copyValues write fields directly and fire none. Clone relies on
 * PropertySupport.clone for a fresh listener support and then copies the three values.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.util.MappedList;

public class RangeData extends PropertySupport implements Cloneable {

	public static final String PROPERTY_VAR = "VarName";
	public static final String PROPERTY_START = "Start";
	public static final String PROPERTY_STOP = "Stop";
	
	private String _symbolName = null;
	private String _startValue = null;
	private String _endValue = null;
	
	public RangeData() {
	}
	
	public RangeData( String name ) {
		super();
		setName( name );
		createPC();
	}
	
	/**
	 * A null or blank start or stop leaves that field null, so appendCodeString omits that part.
	 */
	public RangeData( String name, String startStr, String stopStr ) {
		super();
		setName( name );
		if( ( startStr != null ) && startStr.trim().length() > 0 ) {
			setStart( startStr );
		}
		if( ( stopStr != null ) && stopStr.trim().length() > 0 ) {
			setStop( stopStr );
		}
		createPC();
	}


	public RangeData( MappedList rangeValues ) {
		super();
		loadXML( rangeValues );
		createPC();
	}	

	public String getStart() {
		return _startValue;
	}

	public void setStart(String value) {
		String ov = _startValue;
		_startValue = value;
		firePropertyChange(PROPERTY_START, ov, value );
	}

	public String getStop() {
		return _endValue;
	}

	public void setStop(String value) {
		String ov = _endValue;
		_endValue = value;
		firePropertyChange( PROPERTY_STOP, ov, value );
	}

	public String getName() {
		return _symbolName;
	}

	public void setName(String value) {
		String ov = _symbolName;
		_symbolName = value;
		firePropertyChange( PROPERTY_VAR, ov, value);
	}
	
	/**
	 * The name must be a String and the bounds Double, or the casts throw ClassCastException; a
	 * bound of 5 is stored as "5.0". A null or empty list leaves all fields unchanged.
	 */
	protected void loadXML( MappedList rangeValues ) {
		if( ( rangeValues != null ) && ( rangeValues.size() > 0 )) {
			String symName = (String)rangeValues.get( PROPERTY_VAR );
			_symbolName = symName;
			if( rangeValues.contains( PROPERTY_START )) {
				Double d = (Double)rangeValues.get( PROPERTY_START );
				if( d != null ) {
					_startValue = d.toString();
				}
			}
			if( rangeValues.contains( PROPERTY_STOP )) {
				Double d = (Double)rangeValues.get(PROPERTY_STOP);
				if( d!= null ) {
					_endValue = d.toString();
				}
			}
		}
	}

	/**
	 * Nothing is written, not even endIndent, when the name is blank. Numeric bounds go in as
	 * written and others as 'text'd; name t, start 1 and stop 10 yield "range t = 1  to 10  ;\n"
	 * followed by endIndent.
	 */
	public void appendCodeString(String endIndent, StringBuffer sasCode) {
		if( sasCode == null ) {
			return;
		}
		
		String rangeName = getName();
		if( ( rangeName == null ) || ( rangeName.trim().length() == 0 )	) {
			return;
		}
		sasCode.append( "range " );
		sasCode.append( rangeName );
		
		String startRange = getStart();
		if( startRange != null && startRange.trim().length() > 0 )	{
			startRange = startRange.trim();
			try {
				Double.parseDouble(startRange);
				sasCode.append( " = ").append( startRange );
			} catch( NumberFormatException e ) {
				sasCode.append( " = ").append( "'" ).append( startRange ).append( "'d" );
			}
			sasCode.append(" ");
		}
		
		String endRange = getStop();
		if( endRange != null && endRange.trim().length() > 0 )	{
			sasCode.append( " to " );
			endRange = endRange.trim();
			try {
				Double.parseDouble(endRange);
				sasCode.append( endRange );
			} catch( NumberFormatException e ) {
				sasCode.append( "'" ).append( endRange ).append( "'d" );
			}
			sasCode.append(" ");
		}
		
		sasCode.append( " ;\n" );
		
		if( endIndent != null ) {
			sasCode.append(endIndent);
		}
	}
	
	public Object clone() {
		RangeData retval = null;
		retval = (RangeData)super.clone();
		retval.copyValues( this );
		return retval;
	}

	/**
	 * Only another RangeData is copied; any other object is ignored.
	 */
	public void copyValues( Object o ) {
		if( o instanceof RangeData ) {
			RangeData rd = (RangeData)o;
			_symbolName = rd._symbolName;
			_startValue = rd._startValue;
			_endValue = rd._endValue;
		}
	}
	
}
