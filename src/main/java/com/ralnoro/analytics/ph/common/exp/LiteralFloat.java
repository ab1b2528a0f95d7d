/*
 * Holds a floating-point literal. The token text is parsed once in the constructor and rejected at
 * parse time if it is malformed or infinite. The node is typed FLOAT at compile time and returns
 * the stored double at execution.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.RB;

import java.text.MessageFormat;

/**
 * A floating point constant.
 */
public class LiteralFloat
	extends ParseTree
{
	private static final long serialVersionUID = 1L;
    private final double m_val;

    public LiteralFloat(Token tok)
    	throws RecognitionException
    {
	    super(tok);
	    try
	    {
	        m_val = Double.parseDouble(tok.getText());
	        // Double.parseDouble returns infinity instead of failing when the magnitude exceeds
	        // the double range, so a literal such as 1e400 is caught here.
	        if (Double.isInfinite(m_val))
	        {
	            throw new RecognitionException(
		            MessageFormat.format(RB.getStringResource("LiteralFloatOutOfRangeException.fmt.txt"), tok));
	        }
	    }
	    catch (NumberFormatException ex)
	    {
	        throw new RecognitionException(
		        MessageFormat.format(RB.getStringResource("LiteralFloatException.fmt.txt"), ex.getMessage()));
	    }
    }

    @Override
    protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
    {
        return setDataType(ParseTreeType.FLOAT);
    }

    @Override
    protected double getDoubleValue(ParseTreeExecutionContext cxt)
    {
        return m_val;
    }
}
