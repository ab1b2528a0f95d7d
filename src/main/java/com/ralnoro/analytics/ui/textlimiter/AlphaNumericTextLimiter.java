package com.ralnoro.analytics.ui.textlimiter;

/**
 * The AlphaNumericTextLimiter supports the
 * 
 * <pre>
 * InputTextLimiter
 * </pre>
 * 
 * which only permits characters that are
 * 
 * <pre>
 * letters
 * </pre>
 * 
 * or
 * 
 * <pre>
 * digits
 * </pre>
 *  
 */
public class AlphaNumericTextLimiter extends InputTextLimiter {
	 /**
     * Tests whether or not the specified character is acceptable. 
     * The isLetterOrDigit(char) method is used to advise whether 
     * or not the supplied ch is acceptable.
     * 
     * @param ch a character to test.
     * @return <code>true</code> if the specified Unicode character is a 
     *   letter or digit. Otherwise the <code>false</code> value is returned.
     * @see Character#isLetterOrDigit(char) 
     */	
	@Override
    protected boolean isValidCharacter(char ch) {
		// Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII, so
		// accented letters and non-Latin digits are accepted too.
		return Character.isLetterOrDigit(ch);
	}
}
