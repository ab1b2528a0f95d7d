/*
 * Holds a string literal that is unquoted once in the constructor. The first character is taken as
 * the delimiter, the last is dropped, and a doubled delimiter inside collapses to one. The node is
 * typed STRING.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.RB;

import java.text.MessageFormat;

/**
 * A string constant.
 */
public class LiteralString
	extends ParseTree
{
	private static final long serialVersionUID = 1L;
    private final String m_val;

    public LiteralString(Token tok)
    	throws RecognitionException
    {
	    super(tok);
	    String rawVal = tok.getText();
	
        StringBuffer finalVal = new StringBuffer();
	
	    // String literals may have embedded quote characters represented by repeated quotes.
	    char delimiter = rawVal.charAt(0);
	    boolean inEscape = false;
        // Index 0 and the last index are skipped as delimiters. For 'it''s', the first inner quote
        // sets inEscape, and the second appends one quote and clears it, giving it's.
        for (int ndx = 1; ndx < rawVal.length() - 1; ++ndx)
	    {
	        char curChar = rawVal.charAt(ndx);
	        if (curChar == delimiter)
	        {
	        	if (!inEscape)
	        		inEscape = true;
		        else
		        {
		            finalVal.append(curChar);
		            inEscape = false;
		        }
	        }
            else
            	finalVal.append(curChar);
	    }
	
	    // A single delimiter inside, as in 'a'b', leaves inEscape set, because non-delimiter
	    // characters never clear it, so the literal is rejected.
	    if (inEscape)
	    {
	        throw new RecognitionException(
	    	MessageFormat.format(RB.getStringResource("InvalidStringEscapeSequenceException.fmt.txt"), rawVal));
	    }
	
	    m_val = finalVal.toString();
    }

    @Override
    protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    {
        return setDataType(ParseTreeType.STRING);
    }

    @Override
    protected String getStringValue(ParseTreeExecutionContext cxt)
    {
        return m_val;
    }
}
