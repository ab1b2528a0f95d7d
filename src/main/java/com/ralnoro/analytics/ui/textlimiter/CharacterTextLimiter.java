package com.ralnoro.analytics.ui.textlimiter;

/**
 * The CharacterTextLimiter supports the
 * 
 * <pre>
 * InputTextLimiter
 * </pre>
 * 
 * which only permits characters that are
 * 
 * <pre>
 * letter
 * </pre>
 *  
 */

public class CharacterTextLimiter extends InputTextLimiter {
	
    /**
     * Tests whether or not the specified character is acceptable. 
     * The isLetter(char) method is used to advise whether or not 
     * the supplied ch is acceptable.
     * 
     * @param ch a character to test.
     * @return <code>true</code> if the specified Unicode character is 
     *   a letter. Otherwise the <code>false</code> value is returned.
     * @see Character#isLetter(char) 
     */
    @Override
    protected boolean isValidCharacter(char ch) {
        // Any Unicode letter is accepted, in any script; digits, spaces and punctuation are
        // rejected, so a paste holding any of them is vetoed whole.
        return Character.isLetter(ch);
    }
}
