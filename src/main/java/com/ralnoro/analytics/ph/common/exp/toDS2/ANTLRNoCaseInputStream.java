package com.ralnoro.analytics.ph.common.exp.toDS2;

import java.io.IOException;
import java.io.InputStream;

import org.antlr.runtime.ANTLRInputStream;

/**
 * ANTLRInputStream that ignores case by upper-casing each lookahead character.
 */
public class ANTLRNoCaseInputStream extends ANTLRInputStream
{
    /**
     * Constructor.
     *
     * @param input The input stream, read to its end.
     * @throws IOException if the input cannot be read.
     */
    public ANTLRNoCaseInputStream(InputStream input) throws IOException
    {
        super(input);
    }

    /* (non-Javadoc)
     * @see org.antlr.runtime.ANTLRStringStream#LA(int)
     */
    @Override
    public int LA(int i)
    {
        int c = super.LA(i);

        return Character.toUpperCase(c);
    }
}
