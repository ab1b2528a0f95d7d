package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppUtilShared
{
	
	/**
	 * True for null and for zero length only; a whitespace-only string is not empty.
	 */
	public static boolean isEmpty(String s) {
		return (s == null || s.length() == 0);
	}
	
	/**
	 * For a given number of bytes, provide a representation as an 
	 * equivalent number of Megabytes.
	 * @param bytes number of bytes
	 * @return equivalent number of Megabytes
	 */
	public final static double convertFromBytesToMegabytes( int bytes ) {
		// Divides by 1024*1024 and rounds to two places. For example, 1572864 bytes gives 1.5, and
		// 1000 bytes gives 0.0.
		final double divisor = 1024.0d * 1024.0d;
		double mb = bytes / divisor;
		
		mb = roundDouble( mb, 2 );
		return mb;
	}
	
	/**
	 * For a given number of bytes, provide a representation as an 
	 * equivalent number of Megabytes.
	 * @param bytes number of bytes
	 * @return equivalent number of Megabytes
	 */
	public final static double convertFromBytesToMegabytes( double bytes ) {
		final double divisor = 1024.0d * 1024.0d;
		double mb = bytes / divisor;
		
		mb = roundDouble( mb, 2 );
		return mb;
	}
	
	/**
	 * Round a double value to a specified number of decimal places
	 * @param d double value to be rounded
	 * @param decimalPlace number of decimal places
	 * @return double value rounded at the specified number of decimal places
	 */
	public final static double roundDouble( double d, int decimalPlace ) {
		// Scales by 10^decimalPlace, rounds with Math.round and scales back. Ties go toward
		// positive infinity, so -0.125 at 2 places gives -0.12 and 1.4999 gives 1.5.
		return (
				Math.round(
						d * Math.pow(10, decimalPlace )
				) / Math.pow( 10, decimalPlace )
		);
	}
	
	//These are characters that domain object names should not have.
	private final static char[] UNSUPPORTED_CHARACTERS = new char[]{'\'', '"', '&', '%', '+', '*', '<', '>', '=', '¬', '^', '~', ';', ',', '$', '?'}; //', ", &, %, +, *, <, >, =, ¬, ^, ~, ;, ,, $, ?
	/**
	 * Must stay below UNSUPPORTED_CHARACTERS, because static fields initialize in text order and
	 * the array would still be null here otherwise.
	 */
	public final static String UNSUPPORTED_CHARACTERS_STR = createUnsupportedCharacterString( UNSUPPORTED_CHARACTERS );
	
	public static boolean isSupportedDomainObjectNameCharacter(char c){
		for( int i=0, len=UNSUPPORTED_CHARACTERS.length; i<len; i++ ){
			if( UNSUPPORTED_CHARACTERS[i] == c ){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Check if the given string contains only supported character for 
	 * domain objects.
	 * @return true if a valid name, false otherwise
	 */
	public static boolean isValidDomainObjectName( String name ){
		// A null name throws NullPointerException; an empty name passes as valid.
		for( int i=0, len=UNSUPPORTED_CHARACTERS.length; i<len; i++ ){
			if( name.indexOf( UNSUPPORTED_CHARACTERS[i] ) >= 0 ){
				return false;
			}
		}
		return true;
	}
	
	private final static char[] UNSUPPORTED_HEADER_FOOTER_CHARACTERS = new char[]{','}; //,
	/**
	 * Same ordering rule: this must follow the array it is built from.
	 */
	public final static String UNSUPPORTED_HEADER_FOOTER_CHARACTERS_STR = createUnsupportedCharacterString( UNSUPPORTED_HEADER_FOOTER_CHARACTERS );
	
	public static boolean isSupportedHeaderFooterCharacter(char c){
		for( int i=0, len=UNSUPPORTED_HEADER_FOOTER_CHARACTERS.length; i<len; i++ ){
			if( UNSUPPORTED_HEADER_FOOTER_CHARACTERS[i] == c ){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Check if the given string contains only supported character for 
	 * header and footer.
	 * @return true if valid header or footer, false otherwise
	 */
	public static boolean isValidHeaderFooter( String headerFooter ){
		// A null argument throws NullPointerException; an empty string passes as valid.
		for( int i=0, len=UNSUPPORTED_HEADER_FOOTER_CHARACTERS.length; i<len; i++ ){
			if( headerFooter.indexOf( UNSUPPORTED_HEADER_FOOTER_CHARACTERS[i] ) >= 0 ){
				return false;
			}
		}
		return true;
	}

	/**
	 * Each character is followed by a space, so {',', '&'} gives ", &&& " with a trailing space.
	 */
	private final static String createUnsupportedCharacterString( char[] unsupported ){
		StringBuffer sb = new StringBuffer();
		String space = " ";
		for( int i=0, len=unsupported.length; i<len; i++ ){
			char c = unsupported[i];
			//'&' is written as "&&&"
			if( c == '&' ){
				sb.append( "&&&" );
			}else{
				sb.append( c );
			}
			sb.append( space );
		}
		return sb.toString();
	}
	
	/** Sorts the List of Descriptor objects by name, ignoring case.
	@param listOfDescriptors the List of Descriptor objects.
	@see Descriptor
	*/
	public static void sort( List listOfDescriptors ) {
		// Compares only when the first argument is a Descriptor and returns 0 otherwise;
		// Collections.sort is stable, so such elements keep their order. A non-Descriptor second
		// argument or a null name is rethrown as RuntimeException.
		Collections.sort( listOfDescriptors, new Comparator() {
            public int compare( Object obj1, Object obj2 ) {
				int compareValue = 0;
                try {
                    if (obj1 instanceof Descriptor) {
                        Descriptor object1 = (Descriptor)obj1;
                        Descriptor object2 = (Descriptor)obj2;
                        compareValue = object1.getName().compareToIgnoreCase( object2.getName() );
                    }
                } catch( Exception e ) {
                    throw new RuntimeException( "Failed to sort descriptor objects", e );
                }
                return compareValue;
            }
        } );
    }
	
}
