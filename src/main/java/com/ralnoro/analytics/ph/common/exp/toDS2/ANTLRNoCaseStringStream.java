package com.ralnoro.analytics.ph.common.exp.toDS2;

import org.antlr.runtime.ANTLRStringStream;

/**
 * ANTLRStringStream that ignores case by upper-casing each lookahead character.
 */
public class ANTLRNoCaseStringStream extends ANTLRStringStream
{
    /**
     * Constructor.
     *
     * @param input The input string.
     */
    public ANTLRNoCaseStringStream(String input)
    {
        data = input.toCharArray();
        n = input.length();
    }

    /* (non-Javadoc)
     * @see org.antlr.runtime.ANTLRStringStream#LA(int)
     */
    @Override
    public int LA(int i)
    {
        int c = super.LA(i);
        
        // Only lookahead is upper-cased; the stored characters keep their case, so token text
        // taken from the stream keeps the input's case.
        return Character.toUpperCase(c);
    }
}
