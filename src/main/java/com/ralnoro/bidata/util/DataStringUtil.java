/*
 * Trims SAS-style format names and extracts their width. Each method treats a null input as an
 * empty string and edits a StringBuffer copy.
 */
package com.ralnoro.bidata.util;

public class DataStringUtil {

	public static final char PERIOD = '.';
	public static final int MAX_POSSIBLE_WIDTH = 256;
	
	public static String removeTrailingPeriod(String value)
	{    
		
		if (value == null)
		{
			value = "";
		}
			
		
		StringBuffer stringBuffer = new StringBuffer(value);
		
	
		int lastIndexOfPeriod = value.lastIndexOf(PERIOD);
		
	
		if (lastIndexOfPeriod >= 0)
		{
			
			// Only one period at the very end is removed: "BEST12." becomes "BEST12" and "a.."
			// becomes "a.".
			if  (lastIndexOfPeriod == value.length()  - 1)
			{
				stringBuffer.delete(lastIndexOfPeriod , value.length());
				
				
			}			
		}				
		
		return stringBuffer.toString();
	}

	
	
	public static int getWidthDigitsFromFormat(String formatName)
	{
		int result = 0;
		
			
		if (formatName == null)
		{
			formatName = "";
		}
			
		
		StringBuffer stringBuffer = new StringBuffer(formatName);
		
	
		int lastIndexOfPeriod = formatName.lastIndexOf(PERIOD);
		
	
		// The decimal part after the last period is cut first, so "DOLLAR12.2" keeps "DOLLAR12"
		// and then the digits "12". A period at index 0 is kept, so ".5" yields 5.
		if (lastIndexOfPeriod > 0)
		{
			stringBuffer.delete(lastIndexOfPeriod , formatName.length());		
		}
		
		int lengthOfRemainingString = stringBuffer.length();	
		
		for (int i = lengthOfRemainingString - 1; i >= 0; i--)
		{
			char character = stringBuffer.charAt(i);
			if (!Character.isDigit(character))
			{
				stringBuffer.deleteCharAt(i);						
			}					
		}				
		
		String remainingDigits = stringBuffer.toString();
		
		// Input with no digits gives 0, while digits that parse to zero, as in "COMMA0.", become
		// 256.
		if (remainingDigits.length() > 0)
		{
			result = Integer.parseInt(remainingDigits);
			
			//If the value is zero, then this most likely means that no valid value was in the field, and so we
			//conclude that a full width is intended
			if (result == 0)
			{
				result = MAX_POSSIBLE_WIDTH;
			}
		}
		
		return result;
		
	}
	
	
	
	public static String removeTrailingNumerics(String value)
	{
		if (value == null)
		{
			value = "";
		}

		StringBuffer stringBuffer = new StringBuffer(value);
		
	
		int stringLength = value.length();
				
		// Scans from the end, deleting digits and periods until any other character appears:
		// "BEST12.2" becomes "BEST" and "12.5" becomes empty.
		for (int i = stringLength - 1; i>= 0; i--)
		{
			char character = stringBuffer.charAt(i);
				
			if (Character.isDigit(character) || character == PERIOD)
			{
				stringBuffer.deleteCharAt(i);		
			}
			
			else
			{
				break;
			}
			
		}
		
		return stringBuffer.toString();
	}
}
