/*
 * Holds an integer literal that is parsed once from the token text in the constructor, typed INT
 * at compile time, and returned as the stored long at execution.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.RB;

import java.text.MessageFormat;

/**
 * An integer literal.
 */
public class LiteralInteger
	extends ParseTree
{
	private static final long serialVersionUID = 1L;
    private final long m_val;

    public LiteralInteger(Token tok)
    	throws RecognitionException
    {
	    super(tok);
	    try
	    {
	        // Long.decode accepts a sign and the 0x, # or leading-zero octal prefixes, so 010
	        // becomes 8. Values beyond the long range throw NumberFormatException, which is
	        // reported as a RecognitionException.
	        m_val = Long.decode(tok.getText());
	    }
	    catch (NumberFormatException ex)
	    {
	        throw new RecognitionException(
		        MessageFormat.format(RB.getStringResource("LiteralIntegerException.fmt.txt"), ex.getMessage()));
	    }
    }

    @Override
    public ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    {
        return setDataType(ParseTreeType.INT);
    }

    @Override
    public long getLongValue(ParseTreeExecutionContext cxt)
    {
        return m_val;
    }
}
