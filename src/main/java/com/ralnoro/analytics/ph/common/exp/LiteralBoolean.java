package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

/**
 * Used to represent the literal leaf values "true" and "false".
 */

public class LiteralBoolean extends ParseTree {
    private static final long serialVersionUID = 0x01;
    /**
     * Fixed when the node is built, so evaluation never depends on the execution context.
     */
    private final boolean m_val;
    
    public LiteralBoolean(Token tok) {
        super(tok);
        // Token type 5 is the "false" literal; any other token yields true.
        m_val = tok.getType() != 5;
    }
	
	@Override
	protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) {
		return setDataType(ParseTreeType.BOOL);	
	}
	
	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt)  {
		return m_val;
	}
}
