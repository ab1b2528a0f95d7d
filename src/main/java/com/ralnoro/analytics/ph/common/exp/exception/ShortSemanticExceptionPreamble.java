/*
 * Builds the line-and-column preamble that SemanticException puts before its message when the
 * error has no token text.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ShortSemanticExceptionPreamble extends ParserException
{
    // No nested Exception required
    protected ShortSemanticExceptionPreamble(final int line, final int col)
    {
        setMessageArguments(new Object[] {line, col});
    }

    static final long serialVersionUID = -1;
}
