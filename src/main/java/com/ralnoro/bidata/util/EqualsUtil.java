package com.ralnoro.bidata.util;

import com.ralnoro.bidata.result.ColumnInfoInterface;

/**
 * Set of Equals utilities for comparing types.
 *
 */
public final class EqualsUtil {

	/** Period char */
	public static final char PERIOD = '.';

	public static boolean areEqual( char aThis, char aThat ) {
		
		return aThis == aThat;
	}
	
	public static boolean areEqual(long aThis, long aThat) {
		
		return aThis == aThat;
	}

	public static boolean areEqual(float aThis, float aThat) {
		
		// floatToIntBits makes NaN equal to NaN and keeps 0.0f and -0.0f apart, which == does not.
		return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
	}

	public static boolean areEqual(double aThis, double aThat) {
		
		// doubleToLongBits makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which == does not.
		return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
	}

	public static boolean columnMatches( ColumnInfoInterface columnInfo, String identifier){
		
		boolean retVal = false;
		// Null column or identifier gives false. The column name is tried first, then the level
		// name.
		if( (columnInfo != null) && (identifier != null) ){
			if( EqualsUtil.areEquals(columnInfo.getName(), identifier ) ){
				retVal = true;
			}
			else if( EqualsUtil.areEquals(columnInfo.getLevelName(), identifier ) ){
				retVal = true;
			}
		}
		return retVal;
	}
		
	/**
	 *	Compare that to this and return true if equal 
	 *
	 */
	public static boolean areEquals(String aThis, String aThat) {
		
		if (aThis == null && aThat == null) {
			
			return true;
		}
		
		if (aThis == null || aThat == null) {
			
			return false;
		}
			
		// compareTo returning 0 means exact, case-sensitive string equality.
		return aThis.compareTo(aThat) == 0;
	}
	
	/**
	 *	Compare that to this and return true if equal 
	 *
	 */
	public static boolean areEquals(Object aThis, Object aThat) {
		return aThis == null ? aThat == null : aThis.equals(aThat);
	}

	/**
	 * Compare that and return true if equal to this
	 * 
	 * @param aThis
	 * @param aThat
	 * @return True if equal
	 */
	public static boolean areEquals(String aThis, Double aThat) {
		// Swaps the arguments so the numeric-tolerance comparison of the Double, String overload
		// is used.
		return areEquals(aThat, aThis);
	}
	
	/**
	 * Compare that and return true if equal to this.
	 * NaN is ordered before any other value.
	 * @param aThis
	 * @param aThat
	 * @return -1, 0, or 1 based on comparison of values and invert value
	 */
	public static int compareTo(Double aThis, Double aThat, boolean invert ) {
		int retVal = 0;
		
		// If either side is null the result is 0, so null counts as equal to anything and invert
		// has no effect.
		if( (aThis != null) && (aThat != null) ){
			// NaN sorts before every number and equals another NaN. With invert, NaN sorts last.
			if( aThis.isNaN() ){
				if( aThat.isNaN() ){
					retVal = 0;
				}
				else{
					retVal = -1;
				}
			}
			else if( aThat.isNaN() ){
				retVal = 1;
			}
			else{
				retVal = aThis.compareTo(aThat);
			}
			
			if( invert ){
				retVal *= -1;
			}
		
		}
		return retVal;
	}
	
	/**
	 * Compare this and that and return 0 if equal -1 or 1  
	 * 
	 * @param aThis
	 * @param aThat
	 * @return 0 if equal or either is null, otherwise the comparison result
	 */
	public static int compareTo(Long aThis, Long aThat) {
		
		int retVal = 0;
		
		if( (aThis != null) && (aThat != null) ){
			retVal = aThis.compareTo(aThat);
		}
		
		return retVal;
	}
	
	/**
	 * Compare this and that and return 0 if equal -1 or 1  
	 * 
	 * @param aThis
	 * @param aThat
	 * @return 0 if equal or either is null, otherwise the comparison result
	 */
	public static int compareTo(Integer aThis, Integer aThat) {
		
		int retVal = 0;
		
		if( (aThis != null) && (aThat != null) ){
			retVal = aThis.compareTo(aThat);
		}
		
		return retVal;
	}
	/**
	 * Compare this and that and return true if equal in string form
	 * 
	 * @param aThis
	 * @param aThat
	 * @return False if not equal
	 */
	public static boolean areEquals(Double aThis, String aThat) {
		boolean bMatch = false;
		
		if (aThis == null && aThat == null) {
			
			return true;
		}
		
		if (aThis == null) {
			
			return false;
		}

		if (aThat == null) {
			
			return false;
		}
		
		Double dThat = null;
		
		try{
			// Text that does not parse gives false rather than an exception.
			dThat = Double.parseDouble(aThat);
		}
		catch(NumberFormatException ex){
			return bMatch;
		}
		
		// The string is numeric...lets get its precision
		
		aThat = aThat.trim();
		int precision = 0;
		
		int fractionPoint = aThat.lastIndexOf(EqualsUtil.PERIOD);
		
		if( fractionPoint > 0 ){
			// The precision is the number of characters after the last period. For example, "2.50"
			// gives 4-1-1 = 2.
			precision = aThat.length()-fractionPoint-1;
		}
		
		if( precision < 0 ){
			precision = 0;
		}
		
		// add the +4 as a fudge factor...epsilon
		precision += 4;
		
		// Determine if fractional parts match using precision of formatted value as the limit
		double limit = Math.pow(10,-precision);

		// For "2.50" the precision becomes 2+4 = 6, so the limit is 1e-6.
		bMatch = closeDoubles( dThat, aThis, limit );
		
		return bMatch;
	}
	
	/**
	 * Compare this and that and return true if they differ by less than closeEnough
	 * 
	 * @param aThis
	 * @param aThat
	 * @return False if either is null or they are not close enough
	 */
	public static boolean closeDoubles(Double aThis, Double aThat, double closeEnough ) {
		boolean bMatch = false;
		
		if( (aThis != null) && (aThat != null) ){
		    double d1 = aThis.doubleValue();
		    double d2 = aThat.doubleValue();
		
		    double difference = Math.abs( d1 - d2 );

		    // The test is strict: a difference exactly equal to closeEnough does not match, and a
		    // NaN operand never matches.
		    if( difference < closeEnough  ){
		    	bMatch = true;
		    }
		}
		
		return bMatch;
	}
	
}
