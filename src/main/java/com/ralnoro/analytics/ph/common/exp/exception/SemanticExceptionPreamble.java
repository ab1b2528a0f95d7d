package com.ralnoro.analytics.ph.common.exp.exception;

/*
 * All Compiler exceptions should use string substitution to form the final
 * error message.  However, problems in distinguishing line number and 
 * token text require the final error message to be formed in the main 
 * code base.  To do this, an exception is constructed with an empty
 * message but arguments of line number and token value are populated.
 */
public class SemanticExceptionPreamble extends ParserException
{
    // No nested Exception required
    protected SemanticExceptionPreamble(final int line, final int col, final String token)
    {
        // Used by SemanticException.getMessage only to format the location prefix. Arguments are
        // positional: line, column, token text.
        setMessageArguments(new Object[] {line, col, token});
    }

    static final long serialVersionUID = -1;
    
}
